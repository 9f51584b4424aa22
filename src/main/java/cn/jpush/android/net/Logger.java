/*
 * Writes Android log messages only while PushService.debugMode is on and the level is at or above
 * PushService.logLevel. Each message uses a fixed tag and a fixed separator between message and
 * detail, both decoded once when the class loads.
 */
package cn.jpush.android.net;

import android.util.Log;

import cn.jpush.android.service.PushService;

public final class Logger {
	public static void logVerbose(String message, String detail) {
		if (PushService.debugMode && isLoggable(Log.VERBOSE)) {
			Log.v(strings[1], message + strings[0] + detail);
		}
	}
	
	public static void logWarnWithCause(String message, String detail, Throwable throwable) {
		if (PushService.debugMode && isLoggable(Log.WARN)) {
			Log.w(strings[1], message + strings[0] + detail, throwable);
		}
	}

	public static void logDebug(String message, String detail) {
		if (PushService.debugMode && isLoggable(Log.DEBUG)) {
			Log.d(strings[1], message + strings[0] + detail);
		}
	}

	public static void logErrorWithCause(String message, String detail, Throwable throwable) {
		if (PushService.debugMode && isLoggable(Log.ERROR)) {
			Log.e(strings[1], message + strings[0] + detail, throwable);
		}
	}

	public static void logInfo(String message, String detail) {
		if (PushService.debugMode && isLoggable(Log.INFO)) {
			Log.i(strings[1], message + strings[0] + detail);
		}
	}

	public static void logWarn(String message, String detail) {
		if (PushService.debugMode && isLoggable(Log.WARN)) {
			Log.w(strings[1], message + strings[0] + detail);
		}
	}

	public static void logError(String message, String detail) {
		if (PushService.debugMode && isLoggable(Log.ERROR)) {
			Log.e(strings[1], message + strings[0] + detail);
		}
	}

	/**
	 * Compares against Android's Log constants, VERBOSE 2 up to ERROR 6. A logLevel of 4 lets
	 * info, warn and error through and drops debug and verbose.
	 */
	private static boolean isLoggable(int level) {
		return level >= PushService.logLevel;
	}
	
	private static final String[] strings;
	
	static {
		// encoded literals, each decoded with a repeating five-value XOR key
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * Each character is XORed with the key for its position modulo 5, so position 6 uses key 83;
	 * the result is interned.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
