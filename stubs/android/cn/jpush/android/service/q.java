/* Stand-in for the bundled push SDK (not served by any registry): obfuscated report builder; the report is the message id itself here. */
package cn.jpush.android.service;

final class q {
	static String a(String messageId) {
		return messageId;
	}

	static String b(String link) {
		return link;
	}
}
