package com.fenvito.jiaoyu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

/**
 * The host's part (run: mvn -q test-compile exec:exec): under Robolectric, starts the school's server (replaced) on
 * a free port and points the app at it, takes the launcher intent from the manifest, starts that activity and prints
 * the screen it shows, each view with its id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// Running through JUnit lets the Robolectric runner set up Android, which a plain main
		// could not.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit code 0 only when the start test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The server is left running, since the process ends after printing.
		System.setProperty("jiaoyu.server", new SchoolServer(0).url());
		Activity activity = School.launch();
		System.out.println(activity.getClass().getSimpleName() + ", " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Only the app's own resource ids (package byte 0x7f) are named, while framework and
		// generated ids are left out.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
