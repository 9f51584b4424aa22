/* Stand-in for the bundled push SDK (not served by any registry): obfuscated callback of PushReceiver; does nothing here. */
package cn.jpush.android.service;

import android.content.Context;

final class j implements Runnable {
	j(PushReceiver receiver, Context context, cn.jpush.android.a.c message) {
	}

	public void run() {
	}
}
