/*
 * Static helpers that re-encode bitmaps as JPEG, into memory or into a file under the context's
 * cache directory, and open such a file again as a stream. The same name must be used to save and
 * to read.
 */
package com.cylelin.fruitlife.fruitgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compressed copies of downloaded pictures, kept as files named by the caller in the app's cache
 * directory.
 */
public class BitmapCache {

	/**
	 * JPEG quality on the 0 to 100 scale of Bitmap.compress, used for both the in-memory copy and
	 * the file copy.
	 */
	private static final int JPEG_QUALITY = 80;

	private BitmapCache() {
	}

	/**
	 * Re-encodes the bitmap as JPEG and decodes it again. Null stays null.
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The result is a new bitmap decoded from the JPEG bytes. JPEG keeps no alpha, so
		// transparent areas come back opaque.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The cached file as a stream, or null when there is none (or no context).
	 */
	public static InputStream getBitmapFromCache(Context context, String name) {
		if (context == null) {
			return null;
		}
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(new File(context.getCacheDir(), name));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as JPEG to the cache file; without a context or a bitmap nothing is saved.
	 */
	public static void saveBitmapToCache(Context context, String name, Bitmap bitmap) {
		if (context == null || bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// An existing file with the same name is overwritten. Failures to open or write are
			// only printed, and the method returns normally either way.
			out = new FileOutputStream(new File(context.getCacheDir(), name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
