/* Stand-in for the bundled push SDK (not served by any registry): its text helpers. */
package cn.jpush.android.net;

public final class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The SDK's own encoding is not known: the text is kept as it is. */
	public static String encode(String s) {
		return s;
	}
}
