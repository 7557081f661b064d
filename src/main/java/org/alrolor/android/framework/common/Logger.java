/*
 * Each logger holds only its tag. The threshold is static and shared, so one setLevel call changes
 * every logger at once.
 */
package org.alrolor.android.framework.common;

/**
 * Thin wrapper over android.util.Log with one tag per logger. A message is written when its
 * priority (android.util.Log.VERBOSE .. ERROR) is at least the static level, so setLevel(0) writes
 * everything. A null message is written as "null".
 */
public class Logger {

	/**
	 * Defaults to VERBOSE, so every message is written until setLevel is called.
	 */
	private static int sLevel = android.util.Log.VERBOSE;

	private final String mTag;

	private Logger(String tag) {
		mTag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		// The tag is the class's simple name, without the package; each call makes a new instance.
		return new Logger(clazz.getSimpleName());
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	/**
	 * Example: setLevel(android.util.Log.WARN) drops v, d and i and keeps w and e on every logger.
	 */
	public static void setLevel(int level) {
		sLevel = level;
	}

	public void v(String msg) {
		if (sLevel <= android.util.Log.VERBOSE) {
			android.util.Log.v(mTag, String.valueOf(msg));
		}
	}

	public void d(String msg) {
		if (sLevel <= android.util.Log.DEBUG) {
			android.util.Log.d(mTag, String.valueOf(msg));
		}
	}

	public void i(String msg) {
		if (sLevel <= android.util.Log.INFO) {
			android.util.Log.i(mTag, String.valueOf(msg));
		}
	}

	public void w(String msg) {
		if (sLevel <= android.util.Log.WARN) {
			android.util.Log.w(mTag, String.valueOf(msg));
		}
	}

	public void w(String msg, Throwable tr) {
		if (sLevel <= android.util.Log.WARN) {
			android.util.Log.w(mTag, String.valueOf(msg), tr);
		}
	}

	public void e(String msg, Throwable tr) {
		if (sLevel <= android.util.Log.ERROR) {
			android.util.Log.e(mTag, String.valueOf(msg), tr);
		}
	}
}
