/* Stand-in for the bundled push SDK (not served by any registry): its settings reader, over the stand-in preferences. */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.net.PrefsUtil;

public final class ServiceUtil {
	public static String readSetting(Context context, String key, String defaultValue) {
		return PrefsUtil.getString(context, key, defaultValue);
	}
}
