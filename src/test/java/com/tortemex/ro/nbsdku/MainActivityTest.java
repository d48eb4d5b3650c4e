/*
 * Checks MainActivity against the stub SDK and Unity engine by reading what they write to the
 * Android log: game messages under tag Unity, SDK calls under NBSDK, and a third tag, XYH. Each
 * test gets a freshly set-up activity from launch, acts on it as the game would, and compares the
 * newest log lines with the expected text. The pay test also reaches into the SDK's private
 * listener to fake an answer the stub never gives.
 */
package com.tortemex.ro.nbsdku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.os.Looper;

import com.nbsdk.helper.NBResult;
import com.nbsdk.main.NBSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Six role fields, all strings; enterGame is expected to pass each one to the SDK, plus cpUid
	 * taken from roleId.
	 */
	private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r7\","
			+ "\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"roleCreateTime\":\"100\"}";
	/**
	 * orderAmount is fractional on purpose: the pay test expects 6.5 to reach the SDK as 7.
	 */
	private static final String ORDER = "{\"cpOrderId\":\"o1\",\"goodsId\":\"g1\",\"goodsName\":\"Gems\","
			+ "\"goodsDesc\":\"d\",\"orderAmount\":\"6.5\",\"unitName\":\"CNY\",\"goodsNum\":\"2\",\"cpExtra\":\"x\"}";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Gives the messages in logging order. NBSDK lines appear only while
	 * NBSDKApplicationMethods.IS_OPEN_NBLOG is true, so every check on that tag relies on it being
	 * set.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Gives the newest message under the tag; it throws IndexOutOfBoundsException when the tag has
	 * none, which fails the test.
	 */
	private static String last(String tag) {
		List<String> messages = logs(tag);
		return messages.get(messages.size() - 1);
	}

	@Test
	public void startRunsInit() {
		assertEquals("com.tortemex.ro.nbsdku", activity.getPackageName());
		// The stub answers init with code 100 and a pfid, so setup alone must already have told
		// the game OnInitSuccess.
		assertTrue(last("Unity").startsWith("SDKMgr.OnInitSuccess("));
		assertEquals(1, activity.GetInitS());
	}

	@Test
	public void loginSendsAccountAndChecksBinding() {
		activity.login();
		// The stub signs in a guest with a random token; the game must receive that same uid and
		// token, with an empty username.
		assertEquals("SDKMgr.OnLoginSuccess({\"uid\":\"" + activity.uid + "\",\"username\":\"\",\"token\":\""
				+ activity.token + "\"})", last("Unity"));
		assertEquals("bindMobileCheck(" + activity.uid + ", " + activity.token + ")", last("NBSDK"));
		// For the signed-in account the stub answers 406 with is_bind_mobile 0, and the last XYH
		// line is expected to end in /0.
		assertTrue(last("XYH").endsWith("/0"));
	}

	@Test
	public void logoutReachesGameOnlyWhenSignedIn() {
		activity.login();
		activity.logout();
		assertEquals("SDKMgr.OnLogoutSuccess()", last("Unity"));
		// A second logout while signed out makes the stub answer 401, which must add no Unity
		// message.
		int sent = logs("Unity").size();
		activity.logout();
		assertEquals(sent, logs("Unity").size());
	}

	@Test
	public void switchAccountSignsAnotherIn() {
		activity.login();
		String first = activity.uid;
		// Clearing the log makes index 0 the first message of the switch.
		ShadowLog.reset();
		activity.switchAccount();
		List<String> unity = logs("Unity");
		assertEquals("SDKMgr.OnLogoutSuccess()", unity.get(0));
		assertTrue(unity.get(1).startsWith("SDKMgr.OnLoginSuccess("));
		// The stub counts guests, so the new sign-in gets a new uid, and the game must be told
		// that one.
		assertTrue(!first.equals(activity.uid) && unity.get(1).contains(activity.uid));
	}

	@Test
	public void roleInfoReachesSdkAndKeepsEarlierValuesOfMissingKeys() {
		activity.enterGame(ROLE);
		String submitted = last("NBSDK");
		for (String entry : new String[] { "serverId=s1", "serverName=One", "roleId=r7", "roleName=Hero",
				"roleLevel=3", "roleCreateTime=100", "cpUid=r7" }) {
			assertTrue(submitted, submitted.contains(entry));
		}
		// This JSON lacks roleLevel and roleCreateTime; the submission must still carry 3 and 100
		// from ROLE.
		activity.updateRoleLevel("{\"serverId\":\"s2\",\"serverName\":\"Two\",\"roleId\":\"r8\",\"roleName\":\"Sage\"}");
		submitted = last("NBSDK");
		for (String entry : new String[] { "serverId=s2", "roleName=Sage", "roleLevel=3", "roleCreateTime=100" }) {
			assertTrue(submitted, submitted.contains(entry));
		}
	}

	@Test
	public void payRoundsAmountAndReportsTheAnswer() throws Exception {
		activity.pay(ORDER);
		assertEquals("pay({cpOrderId=o1, goodsId=g1, goodsName=Gems, goodsDesc=d, "
				+ "orderAmount=7, unitName=CNY, goodsNum=2, cpExtra=x})", last("NBSDK"));
		// The stub answers every payment with 301 and a msg, so the game should get OnPayFailed.
		assertTrue(last("Unity").startsWith("SDKMgr.OnPayFailed("));

		// The stub never answers 300, so the listener given to init is read by reflection and
		// handed a success carrying just the order id.
		Field listener = NBSDK.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((NBResult) listener.get(NBSDK.getInstance())).onResult(300, Collections.singletonMap("cpOrderId", "o1"));
		assertEquals("SDKMgr.OnPaySuccess({cpOrderId=o1})", last("Unity"));

		ShadowLog.reset();
		// With cpExtra renamed, the order must not reach the SDK at all.
		activity.pay(ORDER.replace("\"cpExtra\":\"x\"", "\"other\":\"x\""));
		assertTrue(logs("NBSDK").isEmpty());

		// Both payments are made from a thread other than the main one, one after the other.
		Thread unity = new Thread(new Runnable() {
			public void run() {
				activity.pay(ORDER);
				activity.pay(ORDER.replace("o1", "o2"));
			}
		});
		unity.start();
		unity.join();
		// Idling the main looper runs whatever the calls left queued for the main thread before
		// the logs are read; both orders must then appear, o1 before o2.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> paid = logs("NBSDK");
		assertTrue(paid.toString(), paid.get(0).contains("cpOrderId=o1") && paid.get(1).contains("cpOrderId=o2"));
	}

	@Test
	public void exitReachesSdk() {
		activity.exit();
		assertEquals("exit()", last("NBSDK"));
		assertEquals("退出游戏", last("XYH"));
	}

	@Test
	public void lifecycleReachesSdk() {
		// Setup already logged onStart and onResume; clearing the log leaves only the teardown
		// calls.
		ShadowLog.reset();
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause()", "onStop()", "onDestroy()"), logs("NBSDK"));
	}
}
