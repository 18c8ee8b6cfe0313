/*
 * Static logging wrappers that format the message with String.format and its arguments before
 * writing to the Android log.
 */
package pl.sybebex.flashlight.control;

import android.util.Log;

// Verbose, info and debug output is disabled; only warnings and errors are logged.
public class Logger {

	public static void verbose(String tag, String messageString, Object... cells) {
	}

	public static void info(String tag, String messageString, Object... cells) {
	}

	public static void warn(String tag, String messageString, Object... cells) {
		// Any exception here is swallowed, for example from a message holding a stray % or having
		// too few arguments, so logging never throws.
		try {
			Log.w(tag, String.format(messageString, cells));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same as warn but at error level; a message that cannot be formatted is dropped silently.
	 */
	public static void error(String tag, String messageString, Object... cells) {
		try {
			Log.e(tag, String.format(messageString, cells));
		} catch (Exception ignored) {

		}
	}

	public static void debug(String tag, String messageString, Object... cells) {
	}

}
