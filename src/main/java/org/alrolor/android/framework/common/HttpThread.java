/*
 * Performs one GET with fixed timeouts and reports the outcome to the listener on the thread
 * running run.
 */
package org.alrolor.android.framework.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET of url, run by AsyncService's pool. Any response goes to onSuccess with the HTTP
 * status code and the body (the error body for 4xx/5xx, which may be null); the listener closes it.
 * A failure before a response goes to onException, with -1 as the code when none was read.
 */
public class HttpThread implements Runnable {

	/**
	 * Timeouts are in milliseconds: 15 s to connect and 30 s to read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final String mUrl;
	private final HttpListener mListener;

	public HttpThread(String url, HttpListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		// Stays -1 if getResponseCode never returned, for example when the connection is refused.
		int code = -1;
		InputStream is;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// A 404 or 500 reads getErrorStream; any code below 400 reads getInputStream.
			code = conn.getResponseCode();
			is = code >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
		} catch (IOException e) {
			if (conn != null) {
				conn.disconnect();
			}
			mListener.onException(code, e);
			return;
		}
		try {
			// The connection is disconnected as soon as onSuccess returns, so the listener must
			// read the body inside the call.
			mListener.onSuccess(code, is);
		} finally {
			conn.disconnect();
		}
	}
}
