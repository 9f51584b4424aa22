/* Stand-in for the bundled push SDK (not served by any registry): obfuscated logger; logs nothing here. */
package cn.jpush.android.c;

public final class l {
	public static void b(String tag, String message) {
	}
}
