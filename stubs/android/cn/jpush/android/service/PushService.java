/* Stand-in for the bundled push SDK (not served by any registry): the push service itself, which can't be had here; it never runs. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	public static boolean debugMode = false;
	public static int logLevel = android.util.Log.INFO;
	public static boolean g, h;

	public static boolean a() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
