/* Stand-in for the bundled push SDK (not served by any registry): obfuscated check that the push service is set up; it is not, here. */
package cn.jpush.android;

import android.content.Context;

public final class a_2 {
	public static boolean a(Context context) {
		return false;
	}
}
