package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's engine, which is not rebuilt here: a message to the game is written to the
 * Android log under tag Unity, as gameObject.method(param).
 */
public class UnityPlayer {

	/**
	 * Unlike Unity, which calls the named method on the GameObject of that name in the running
	 * game, this stub only logs the message.
	 */
	public static void UnitySendMessage(String gameObject, String method, String param) {
		Log.d("Unity", gameObject + "." + method + "(" + param + ")");
	}
}
