package nl.daldevio.android.util;

import android.util.Log;

/**
 * Logging helper: debug, info and warning messages under a tag.
 */
public final class Logger2 {

	/**
	 * Not for instances; each method passes straight to android.util.Log.
	 */
	private Logger2() { }

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
