/* Stand-in for the bundled push SDK (not served by any registry): its configuration. */
package cn.jpush.android;

public final class AppConfig {
	public static String extraInfo = "";
}
