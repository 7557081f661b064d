/*
 * Callbacks for an image request: the bitmap on success, or the response code on failure.
 */
package org.alrolor.android.framework.image;

import android.graphics.Bitmap;

public interface ImageProviderListener {
		
	public void onImageCompleted(String pstrSourceURL, Bitmap pImage);
	public void onImageDownloadError(int pResponseCode, String pstrSourceURL);
}
