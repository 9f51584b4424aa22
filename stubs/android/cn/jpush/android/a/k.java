/* Stand-in for the bundled push SDK (not served by any registry): obfuscated command parser; no command comes here. */
package cn.jpush.android.a;

import android.content.Context;

public final class k {
	public static a a(Context context, String deviceId, String content, String action) {
		return null;
	}

	public static void a(Context context, a message) {
	}
}
