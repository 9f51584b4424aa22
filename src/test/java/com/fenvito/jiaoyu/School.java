package com.fenvito.jiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Each test gets the school's server (replaced) with a fresh database; the app starts from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class School {
	SchoolServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port.
		server = new SchoolServer(0);
		// Every ApacheHttpClient request is redirected to this server, including those the app
		// builds from its own addresses.
		System.setProperty("jiaoyu.server", server.url());
		// A static course choice could otherwise carry from one test into the next.
		CourseData.kcdm = "";
		CourseDataAlt.kcdm = "";
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** The activity of the launcher intent that the manifest declares. */
	static Activity launch() {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** The activity that the intent names, created as Android would. */
	static Activity start(Intent intent) {
		try {
			// A component that is not an Activity class fails the test.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start and resume, as on a device.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in from the login screen and returns the home screen it opens. */
	static Activity login(String xh, String mm, boolean teacher) {
		Activity main = launch();
		type(main, R.id.main_txt_username, xh);
		type(main, R.id.main_txt_password, mm);
		if (teacher) {
			click(main, R.id.radio_laoshi);
		}
		click(main, R.id.main_btn_1);
		// Null when the login is refused.
		return next(main);
	}

	/** Clicks the view and returns the activity that opens. */
	static Activity open(Activity from, int id) {
		click(from, id);
		return next(from);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		// Clicks post their work. Without idling, toasts and started activities may not exist yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the given one started last, created as Android would; null when it started none. */
	static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so a second call gives the following one or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity activity = start(intent);
		idle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The back key: the dialog it shows. */
	static AlertDialog back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// If the key showed no dialog, this is whatever dialog appeared last.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The values under key of each row that the list shows. */
	static List<String> column(Activity activity, int listId, String key) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A row without the key gives the text "null".
			values.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)));
		}
		return values;
	}

	static void pick(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// No view is passed, and the id equals the position.
		list.performItemClick(null, position, position);
		idle();
	}

	/** SQL run on the school's database through its db.asp: action get or post. */
	String db(String action, String sql) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("sql", sql));
		// The URL is already the server's, so the property rewrite leaves it the same.
		return new ApacheHttpClient().httpPost(server.url() + "/db.asp", params);
	}
}
