/* Stand-in for the bundled push SDK (not served by any registry): obfuscated pushed command. */
package cn.jpush.android.a;

public class a {
	public boolean d_2, f_2;
}
