/* Stand-in for the bundled push SDK (not served by any registry): its preferences, over SharedPreferences. */
package cn.jpush.android.net;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
