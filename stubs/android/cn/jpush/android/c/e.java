/* Stand-in for the bundled push SDK (not served by any registry): obfuscated start-up hook. */
package cn.jpush.android.c;

import android.content.Context;

public final class e {
	public static void c(Context context) {
	}
}
