/* Stand-in for the bundled push SDK (not served by any registry): obfuscated connection state. */
package cn.jpush.android.service;

final class a {
	static boolean b;
}
