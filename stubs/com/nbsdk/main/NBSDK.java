package com.nbsdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nbsdk.helper.NBPayInfo;
import com.nbsdk.helper.NBResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the NB game SDK, a sign-in and billing service that is not rebuilt here. It shows
 * no screens and calls no server: it signs guest accounts in and out, answers every payment
 * unpaid, and answers each call at once, on the caller's thread, through the NBResult given to init.
 */
public class NBSDK {

	private static final NBSDK INSTANCE = new NBSDK();

	private NBResult listener;
	private boolean inited;
	private int guests;
	private String uid;
	private String token;

	private NBSDK() {
	}

	public static NBSDK getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, NBResult result) {
		log("init", activity);
		listener = result;
		inited = activity != null;
		answer(inited ? 100 : 101, inited ? map("pfid", "nb-guest") : map());
	}

	public void login() {
		log("login");
		if (!inited) {
			answer(201, map());
			return;
		}
		uid = "guest" + (++guests);
		token = UUID.randomUUID().toString();
		answer(200, map("pfUid", uid, "pfToken", token));
	}

	public void bindMobileCheck(String uid, String token) {
		log("bindMobileCheck", uid, token);
		if (this.uid != null && this.uid.equals(uid) && this.token.equals(token)) {
			answer(406, map("code", "0", "msg", "checked", "is_bind_mobile", "0"));
		} else {
			answer(407, map("code", "1", "msg", "not the signed-in account"));
		}
	}

	public void logout() {
		log("logout");
		boolean signedIn = uid != null;
		uid = null;
		token = null;
		answer(signedIn ? 400 : 401, map());
	}

	public void switchAccount() {
		log("switchAccount");
		logout();
		login();
	}

	public void exit() {
		log("exit");
		answer(500, map());
	}

	public void submitServerAndRole(Map<String, String> info) {
		log("submitServerAndRole", info);
	}

	public void pay(NBPayInfo payInfo) {
		Map<String, String> order = payInfo.toMap();
		log("pay", order);
		order.put("msg", "unpaid: billing is not available");
		answer(301, order);
	}

	public void onStart() { log("onStart"); }

	public void onRestart() { log("onRestart"); }

	public void onPause() { log("onPause"); }

	public void onResume() { log("onResume"); }

	public void onStop() { log("onStop"); }

	public void onDestroy() { log("onDestroy"); }

	public void finish() { log("finish"); }

	public void onNewIntent(Intent intent) { log("onNewIntent", intent); }

	public void onAttachedToWindow() { log("onAttachedToWindow"); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult", requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged", newConfig); }

	public void onWindowFocusChanged(boolean hasFocus) { log("onWindowFocusChanged", hasFocus); }

	public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState", outState); }

	private void answer(int code, Map<String, String> result) {
		if (listener != null) {
			listener.onResult(code, result);
		}
	}

	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static void log(String call, Object... args) {
		if (NBSDKApplicationMethods.IS_OPEN_NBLOG) {
			Log.d("NBSDK", call + "(" + TextUtils.join(", ", args) + ")");
		}
	}
}
