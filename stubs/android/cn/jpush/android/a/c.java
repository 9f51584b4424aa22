/* Stand-in for the bundled push SDK (not served by any registry): obfuscated pushed message. */
package cn.jpush.android.a;

import java.io.Serializable;
import java.util.ArrayList;

public class c implements Serializable {
	public int B, C, D, m, n, x;
	public String c, u;
	public ArrayList P;

	public boolean a() {
		return false;
	}
}
