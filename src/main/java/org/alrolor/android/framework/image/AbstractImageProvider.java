package org.alrolor.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.cache.CacheManager;
import org.alrolor.android.framework.cache.CachedBitmap;
import org.alrolor.android.framework.common.Log;

/**
 * Base for scheme-specific image sources. The sync getImage only returns what is available now;
 * the listener variant may finish later and report through the listener.
 */
public abstract class AbstractImageProvider {
	public static final String LOG_TAG = "ImageProvider";
	
	/**
	 * Retrieves an image from a provided source URL.
	 * @param pstrSourceURL - Image source URL.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if available, null otherwise.
	 */
	public abstract Bitmap getImage(String pstrSourceURL, BitmapFactory.Options pOptions);
	
	/**
	 * Retrieves an image from a provided source URL.
	 * @param pstrSourceURL - Image source URL.
	 * @param pListener - Image Provider Listener to notify operation completion.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if available, null otherwise.
	 */
	public abstract Bitmap getImage(String pstrSourceURL, ImageProviderListener pListener, BitmapFactory.Options pOptions);
	
	/**
	 * Provider specific OnResume block
	 */
	public void onResume() {
		// implement in extended class by override
	}
	
	/**
	 * Provider specific OnPause block
	 */
	public void onPause() {
		// implement in extended class by override
	}
	
	/**
	 * Provider specific release resources block
	 */
	public void release() {
		// implement in extended class by override
	}
	
	/**
	 * A helper method to cache the image on the Memory and on the FileSystem Cache
	 * @param pstrSourceURL - Image source URL.
	 * @param pImageData - A CachedBitmap object containing the image data.
	 * @param pRawData - The raw data of the image.
	 */
	protected void cacheImage(String pstrSourceURL, CachedBitmap pImageData, byte[] pRawData) {
		FrameworkFacade libFacade = FrameworkFacade.getInstance();
		CacheManager cacheMgr = libFacade.getCacheManager();
		// The heap holds the decoded bitmap. The file system holds the raw encoded bytes, so a
		// later disk hit is decoded again with that caller's options.
		cacheMgr.putOnHeap(pstrSourceURL, pImageData);
		cacheMgr.putOnFileSystem(pstrSourceURL, pRawData);
		
		return;
	}
	
	/**
	 * A helper method to retrieve an image form the Cache and convert it to Bitmap.
     * This method will try to retrieve the image from the HEAP Cache, if not found it will
     * try to retrieve it from the File System (if previously cached) and place it in the HEAP Cache.
	 * @param pstrSourceURL - Image source URL.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if found, null otherwise.
	 */
	protected Bitmap getImageFromCache(String pstrSourceURL, BitmapFactory.Options pOptions) { 
		FrameworkFacade libFacade = FrameworkFacade.getInstance();
		CacheManager cacheMgr = libFacade.getCacheManager();
		// Options only matter on the disk path. A heap hit returns the bitmap as it was decoded
		// for whoever cached it first.
		Bitmap ret = cacheMgr.getFromHeap(pstrSourceURL);
		if (ret == null) {
			Log.d(LOG_TAG, "Heap Miss - source: " + pstrSourceURL);
			CachedBitmap cachedImage = cacheMgr.getFromFileSystem(pstrSourceURL, pOptions);
			if (cachedImage != null) {
			    // the Bitmap was read from the File System cache, place it on the heap cache
			    cacheMgr.putOnHeap(pstrSourceURL, cachedImage);
			    ret = cachedImage.getBitmap();
			}
		}
		
		// Null only when both heap and file system miss.
		return ret;
	}
}
