/*
 * Stream helpers that copy a stream into memory, whole or up to a byte count, and close streams
 * quietly.
 */
package org.alrolor.android.framework.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	private static final int BUFFER_SIZE = 8192;

	private IOUtils() {
	}

	/**
	 * Reads the socket stream, up to length bytes or to its end when length is negative, and
	 * returns a stream over what was read.
	 */
	public static InputStream readSocketStream(InputStream is, int length) throws IOException {
		// The buffer starts at length bytes when the length is given, and at BUFFER_SIZE
		// otherwise.
		ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : BUFFER_SIZE);
		byte[] buffer = new byte[BUFFER_SIZE];
		// A negative length means no limit; a length of 0 reads nothing and returns an empty
		// stream.
		int left = length < 0 ? Integer.MAX_VALUE : length;
		int n;
		// Each read asks for at most what is left, so no byte past length is consumed. For length
		// 10000 the reads ask for 8192 and then 1808.
		while (left > 0 && (n = is.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
			out.write(buffer, 0, n);
			left -= n;
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Reads the stream to its end.
	 */
	public static byte[] read2Byte(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int n;
		// The stream is left open; the caller closes it.
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Null-safe; a failure to close is ignored.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
