/* Stand-in for the bundled push SDK (not served by any registry): obfuscated holder of the floating message view. */
package cn.jpush.android.c;

import android.content.Context;

import cn.jpush.android.ui.m;

public final class g {
	public static m a;
	public static int c, d;

	public static void a(Context context) {
	}
}
