/* Stand-in for the bundled push SDK (not served by any registry): obfuscated text check. */
package cn.jpush.android.c;

public final class r {
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
