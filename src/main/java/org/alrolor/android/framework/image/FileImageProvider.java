/*
 * Loads images from local file paths using only the heap cache. A lookup first checks the heap
 * cache, decodes the file on a miss, and then stores the decoded bitmap on the heap, keyed by the
 * path. Nothing is written to the file-system cache, because the file itself is the stored copy.
 */
package org.alrolor.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.cache.CacheManager;
import org.alrolor.android.framework.cache.CachedBitmap;

public class FileImageProvider extends AbstractImageProvider {
	public static final String FILE_SCHEME = "file";
	
	/**
	 * The listener is never called; the result is returned at once.
	 */
	public Bitmap getImage(String pstrSourceURL, ImageProviderListener pListener, BitmapFactory.Options pOptions) {
		return getImage(pstrSourceURL, pOptions);
	}

	@Override
	public Bitmap getImage(String pstrSourceURL, BitmapFactory.Options pOptions) {
		Bitmap ret = null;
		
		String[] arrSplitSource = pstrSourceURL.split(FILE_SCHEME + "://");
		
		ret = getImageFromCache(arrSplitSource[1], pOptions);
		if (ret == null) {
			ret = BitmapFactory.decodeFile(arrSplitSource[1], pOptions);
			if (ret != null) {
				cacheImage(arrSplitSource[1], ret);
			}
		}

		return ret;
	}
	
	private void cacheImage(String pstrSourceURL, Bitmap pImage) {
		File tmpFile = new File(pstrSourceURL);
        // File.length() yields 0 for a missing file; the value is recorded as the size of the
        // cached entry.
        int fileSize = (int)tmpFile.length();
        
        CachedBitmap cachedImage = new CachedBitmap(pstrSourceURL, pImage, fileSize);
        
        FrameworkFacade libFacade = FrameworkFacade.getInstance();
        CacheManager cacheManager = libFacade.getCacheManager();
        cacheManager.putOnHeap(pstrSourceURL, cachedImage);
        
        return;
	}
	
	/**
	 * A helper method to retrieve an image from the heap Cache only.
	 * @param pstrSourceURL - Image file path.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if found, null otherwise.
	 */
	@Override
	protected Bitmap getImageFromCache(String pstrSourceURL, BitmapFactory.Options pOptions) {
		FrameworkFacade libFacade = FrameworkFacade.getInstance();
		CacheManager cacheMgr = libFacade.getCacheManager();
		return cacheMgr.getFromHeap(pstrSourceURL);
	}
}
