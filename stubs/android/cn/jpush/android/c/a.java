/* Stand-in for the bundled push SDK (not served by any registry): obfuscated helpers of the push service; plain answers here. */
package cn.jpush.android.c;

import android.content.Context;
import android.content.Intent;

public final class a {
	public static Intent a(Context context, cn.jpush.android.a.c message, boolean isUrl) {
		return new Intent();
	}

	public static boolean a(Context context, String messageId, String openType) {
		return false;
	}

	public static boolean a(Context context, String action, boolean category) {
		return false;
	}

	public static boolean g(Context context) {
		return false;
	}

	public static boolean h(Context context) {
		return false;
	}

	public static void d(Context context) {
	}
}
