package com.nbsdk.main;

/**
 * Stand-in for the NB game SDK's settings: while IS_OPEN_NBLOG is true, NBSDK logs each call.
 */
public class NBSDKApplicationMethods {

	public static boolean IS_OPEN_NBLOG;
}
