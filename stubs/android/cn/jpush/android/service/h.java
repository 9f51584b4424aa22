/* Stand-in for the bundled push SDK (not served by any registry): obfuscated callback of PushReceiver; does nothing here. */
package cn.jpush.android.service;

final class h implements Runnable {
	h(PushReceiver receiver) {
	}

	public void run() {
	}
}
