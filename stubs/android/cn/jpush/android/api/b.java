/* Stand-in for the bundled push SDK (not served by any registry): obfuscated notification helper; shows nothing here. */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.a.c;

public final class b {
	public static void a(Context context, String messageId) {
	}

	public static void a(Context context, c message) {
	}

	public static void b(Context context, c message) {
	}
}
