/* Stand-in for the bundled push SDK (not served by any registry): obfuscated floating message view; shows nothing here. */
package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.a.c;

public class m {
	public m(Context context, c message, boolean closable) {
	}

	public void a(Runnable listener) {
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void e() {
	}
}
