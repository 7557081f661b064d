package org.alrolor.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public final class ImageHelper {
	
	private ImageHelper(){}
	
	/**
	 * Converts a bitmap into a byte array.
	 * @param pImage - bitmap
	 * @return byte array
	 */
	public static byte[] getByteArray(Bitmap pImage) {
		byte[] ret = null;
		
		if (pImage != null) {
			// Example: 100x50 ARGB_8888 has rowBytes 400, so 400 * 50 = 20000 bytes.
			int bmSize = pImage.getRowBytes() * pImage.getHeight();
			ByteBuffer buffer = ByteBuffer.allocate(bmSize);
			pImage.copyPixelsToBuffer(buffer);
			// These are raw pixels, not an encoded image, so getBitmap cannot decode this array
			// back.
			ret = buffer.array();
		}
		
		return ret;
	}
	
	/**
	 * Converts a byte array into a bitmap.
	 * @param pImageAsByte - byte array
	 * @param pOptions - BitmapFactory.Options.
	 * @return bitmap
	 */
	public static Bitmap getBitmap(byte[] pImageAsByte, BitmapFactory.Options pOptions) {
		// A null array throws here. Undecodable data returns null.
		return BitmapFactory.decodeByteArray(pImageAsByte, 0, pImageAsByte.length, pOptions);
	}
}
