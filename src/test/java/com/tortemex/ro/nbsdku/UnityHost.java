/*
 * Drives MainActivity from a script instead of checking anything: each non-blank line becomes one
 * reflective call, any non-null return value is printed, and the activity is then taken down.
 */
package com.tortemex.ro.nbsdku;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the game's part. It launches MainActivity and, for each line of the file named by
 * the system property calls, invokes the method that the line names, as Unity's AndroidJavaObject.Call
 * does, with the rest of the line as its one String argument when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		// Sends every log line, the game's messages and the SDK's calls, to standard output.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Splits at the first space only, so a JSON argument may itself hold spaces.
			String[] call = line.trim().split(" ", 2);
			if (call[0].isEmpty()) {
				continue;
			}
			// getMethod finds only public methods; a name with no match throws
			// NoSuchMethodException and ends the run.
			Object returned = call.length == 1
					? MainActivity.class.getMethod(call[0]).invoke(activity)
					: MainActivity.class.getMethod(call[0], String.class).invoke(activity, call[1]);
			if (returned != null) {
				System.out.println(call[0] + " -> " + returned);
			}
		}
		// Takes the activity down so the SDK's teardown calls are logged too.
		controller.pause().stop().destroy();
	}
}
