/* Stand-in for the bundled push SDK (not served by any registry): its download service; it never runs. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	public static boolean a() {
		return false;
	}

	public static void a(Context context) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
