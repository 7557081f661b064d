/*
 * Routes image requests to a provider chosen by the URL scheme, held in a concurrent map keyed by
 * lowercase scheme. The constructor registers one shared HTTP provider under both "http" and
 * "https" and a file provider under "file"; callers may add or replace providers by scheme. Each
 * getImage overload resolves the provider and forwards the call, returning null when the scheme is
 * missing or unregistered. Lifecycle calls fan out to every map entry.
 */
package org.alrolor.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.alrolor.android.framework.common.Log;

public class ImageManager {
	private static final String LOG_TAG  = "ImageProvider";
	
    /**
     * Keys are lowercased with Locale.ENGLISH on both register and lookup, so scheme matching is
     * case-insensitive.
     */
    private final ConcurrentMap<String,AbstractImageProvider> imageProviderList;

    public ImageManager() {
    	imageProviderList = new ConcurrentHashMap<String,AbstractImageProvider>();
    	
    	// create the HTTP Image Provider
    	HttpImageProvider httpImageProvider = new HttpImageProvider();
    	
    	// create the File System Image Provider
    	FileImageProvider fileImageProvider = new FileImageProvider();

        // register the providers
        imageProviderList.put(HttpImageProvider.HTTP_SCHEME, httpImageProvider);
        imageProviderList.put(HttpImageProvider.HTTPS_SCHEME, httpImageProvider);
        imageProviderList.put(FileImageProvider.FILE_SCHEME, fileImageProvider);
    }
    
    /**
     * Replaces any provider already registered for the same scheme; a null scheme throws
     * NullPointerException from toLowerCase.
     */
    public void registerImageProvider(AbstractImageProvider pImageProvider, String pstrScheme) {
    	String imageProviderKey = pstrScheme.toLowerCase(Locale.ENGLISH);
    	imageProviderList.put(imageProviderKey, pImageProvider);
    	
    	return;
    }
    
    public void unregisterImageProvider(String pstrScheme) {
    	if (imageProviderList != null) {
    		imageProviderList.remove(pstrScheme.toLowerCase(Locale.ENGLISH));
    	}
    	
    	return;
    }
    
    public void onPause() {
    	if (imageProviderList != null) {
	    	// Iterates entries, not distinct providers, so the shared HTTP provider receives
	    	// onPause twice, once for each of its schemes.
	    	for (Map.Entry<String, AbstractImageProvider> entry : imageProviderList.entrySet()) 
	    	{
	    		AbstractImageProvider imgProvider = entry.getValue();
	    		if (imgProvider != null) {
	    			imgProvider.onPause();
	    		}
	    	}
    	}
    	
    	return;
    }
    
    public void onResume() {
    	if (imageProviderList != null) {
	    	for (Map.Entry<String, AbstractImageProvider> entry : imageProviderList.entrySet()) 
	    	{
	    		AbstractImageProvider imgProvider = entry.getValue();
	    		if (imgProvider != null) {
	    			imgProvider.onResume();
	    		}
	    	}
    	}
    	
    	return;
    }
    
    public void release() {
    	if (imageProviderList != null) {
	    	// As in onPause, a provider registered under several schemes is released once per
	    	// entry.
	    	for (Map.Entry<String, AbstractImageProvider> entry : imageProviderList.entrySet()) 
	    	{
	    		AbstractImageProvider imgProvider = entry.getValue();
	    		if (imgProvider != null) {
	    			imgProvider.release();
	    		}
	    	}
    	}
    	
    	return;
    }
	
	/**
	 * Retrieves an Image from a Source URL.
     * If the image is cached, a Bitmap will be returned.
	 * @param pSourceURL
	 * @return Bitmap if available, otherwise null.
	 */
	public Bitmap getImage(String pSourceURL) {
		Bitmap ret = null;
		 
		AbstractImageProvider imgProvider = getImageProvider(pSourceURL);
		if (imgProvider != null) {
			// The null resolves to the two-argument overload as BitmapFactory.Options; for HTTP
			// this only reads the cache and never starts a download.
			ret = imgProvider.getImage(pSourceURL, null);
		}
		return ret;
	}
    
	/**
	 * Retrieves an Image from a Source URL.
	 * @param pSourceURL
     * @param pOptions - Optional BitmapFactory Options.
	 * @return Bitmap if available, otherwise null.
	 */
	public Bitmap getImage(String pSourceURL, BitmapFactory.Options pOptions) {
		Bitmap ret = null;

		AbstractImageProvider imgProvider = getImageProvider(pSourceURL);
		if (imgProvider != null) {
			ret = imgProvider.getImage(pSourceURL, pOptions);
		}
		return ret;
	}

	
	/** 
     * Retrieves an Image from a Source URL.
	 * @param pSourceURL
	 * @return Bitmap if available, otherwise null.
	 */
	public Bitmap getImage(String pSourceURL, ImageProviderListener pListener) {
		Bitmap ret = null;
		
		// Checked before the provider lookup, so a null listener fails even for an unknown scheme.
		if (pListener == null) {
			throw new IllegalArgumentException("Invalid listener Argument.");
		}

		AbstractImageProvider imgProvider = getImageProvider(pSourceURL);
		if (imgProvider != null) {
			// With a listener, the HTTP provider starts a download on a cache miss and reports
			// later through it; null options mean BitmapFactory's default decoding.
			ret = imgProvider.getImage(pSourceURL, pListener, null);
		}

        return ret;
	}

    /**
     * Retrieves an Image from a Source URL.
     * @param pSourceURL
     * @param pListener
     * @param pOptions
     * @return Bitmap if available, otherwise null.
     */
    public Bitmap getImage(String pSourceURL, ImageProviderListener pListener, BitmapFactory.Options pOptions) {
        Bitmap ret = null;

        if (pListener == null) {
            throw new IllegalArgumentException("Invalid listener Argument.");
        }

        AbstractImageProvider imgProvider = getImageProvider(pSourceURL);
        if (imgProvider != null) {
            ret = imgProvider.getImage(pSourceURL, pListener, pOptions);
        }

        return ret;
    }


	private AbstractImageProvider getImageProvider(String pSourceURL) {
		AbstractImageProvider ret = null;
		String imageProviderKey = null;
		
		if (pSourceURL != null) {
			Uri uri = Uri.parse(pSourceURL);
			// getScheme() is null for a relative URI such as "/sdcard/a.png", which returns null
			// without logging.
			imageProviderKey = uri.getScheme();
			if ((imageProviderKey != null) && (imageProviderList != null)) {
				// Locale.ENGLISH keeps the key stable under locales such as Turkish, where "FILE"
				// would otherwise lower to a dotless-i form; "HTTPS" maps to "https".
				imageProviderKey = imageProviderKey.toLowerCase(Locale.ENGLISH);
				ret = imageProviderList.get(imageProviderKey);
				if (ret == null) {
					Log.e(LOG_TAG, "ERROR!!! - IMAGE PROVIDER NOT DEFINED: " + imageProviderKey);
				}
			}
		} else {
			Log.e(LOG_TAG, "ERROR!!! - SOURCE IS NULL! ");
		}
		
		return ret;
		
	}

}
