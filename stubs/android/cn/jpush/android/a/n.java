/* Stand-in for the bundled push SDK (not served by any registry): obfuscated pushed message with a link. */
package cn.jpush.android.a;

public class n extends c {
	public String Q = "";
}
