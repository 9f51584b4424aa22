/* Stand-in for the bundled push SDK (not served by any registry): obfuscated pushed message with a file. */
package cn.jpush.android.a;

public class g extends c {
	public String ac = "";
}
