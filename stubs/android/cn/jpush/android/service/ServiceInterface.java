/* Stand-in for the bundled push SDK (not served by any registry): the calls into the push service, which can't be had here; they do nothing. */
package cn.jpush.android.service;

import android.content.Context;

public final class ServiceInterface {
	public static void a(Context context, String report) {
	}

	public static void a(String messageId, int code, Context context) {
	}

	public static void c(Context context) {
	}

	public static void g(Context context) {
	}

	public static void i(Context context) {
	}
}
