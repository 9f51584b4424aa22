/* Stand-in for the bundled push SDK (not served by any registry): obfuscated download of a message's resources; downloads nothing here. */
package cn.jpush.android.a;

import android.content.Context;

import java.util.ArrayList;

public final class p {
	public p(Context context, ArrayList targets, String path, boolean useCache) {
	}

	public void a(Runnable done) {
	}

	public void a() {
	}
}
