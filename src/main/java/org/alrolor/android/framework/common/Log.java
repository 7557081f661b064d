/*
 * Static d and e calls; String.valueOf turns a null message into "null" before it reaches
 * android.util.Log.
 */
package org.alrolor.android.framework.common;

/**
 * The framework's own log calls, passed on to android.util.Log.
 */
public class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
