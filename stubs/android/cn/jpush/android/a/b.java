/* Stand-in for the bundled push SDK (not served by any registry): obfuscated store of received messages; holds none here. */
package cn.jpush.android.a;

import android.content.Context;

public final class b {
	public static String a(Context context, String messageId) {
		return null;
	}
}
