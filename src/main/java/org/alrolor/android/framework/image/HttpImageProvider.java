package org.alrolor.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.alrolor.android.framework.cache.CachedBitmap;
import org.alrolor.android.framework.common.AsyncService;
import org.alrolor.android.framework.common.HttpListener;
import org.alrolor.android.framework.common.HttpThread;
import org.alrolor.android.framework.common.IOUtils;
import org.alrolor.android.framework.common.Log;

public class HttpImageProvider extends AbstractImageProvider {
	public static final String HTTP_SCHEME = "http";
	public static final String HTTPS_SCHEME = "https";
	
	/**
	 * Retrieves an image from the cache.
	 * @param pstrSourceURL - Image source URL.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if cached, null otherwise.
	 */
	@Override
    public Bitmap getImage(String pstrSourceURL, BitmapFactory.Options pOptions) {
		// Never starts a download. A miss returns null until some listener-based call has fetched
		// and cached the image.
		return getImageFromCache(pstrSourceURL, pOptions);
	}
	
	/**
	 * Asynchronously retrieves an image from a provided source URL.
	 * @param pstrSourceURL - Image source URL.
	 * @param pListener - Image Provider Listener to notify operation completion.
	 * @param pOptions - BitmapFactory.Options.
	 * @return - Bitmap if cached, otherwise null and the download is started.
	 */
	@Override
	 public Bitmap getImage(String pstrSourceURL, ImageProviderListener pListener, BitmapFactory.Options pOptions) {
        // Returns the cached bitmap at once, or null and starts a download. Repeated misses for
        // the same URL each start their own download.
        Bitmap ret = getImageFromCache(pstrSourceURL, pOptions);
        if (ret == null) {
            Log.d(LOG_TAG, "Cache Miss. Starting Image Download.");
            startDownloadImage(pstrSourceURL, pListener, pOptions);
        }
		return ret;
	}

    private void startDownloadImage(String pstrSourceURL, ImageProviderListener pListener, BitmapFactory.Options pOptions) {

        ImageDownloadListener listener = new ImageDownloadListener(pstrSourceURL, pListener, pOptions);

        HttpThread imageDownloadTask = new HttpThread(pstrSourceURL, listener);

        AsyncService imageDownloadService = new AsyncService();

        imageDownloadService.execute(imageDownloadTask);
    }
	
	
	/**
	 * Inner, non-static class so callbacks can reach the enclosing provider's cacheImage.
	 */
	class ImageDownloadListener implements HttpListener {
	    private final String imageURL;
	    private final ImageProviderListener listener;
	    private final BitmapFactory.Options options;

	    public ImageDownloadListener(String imageUrl,
                                     ImageProviderListener pListener, BitmapFactory.Options pOptions) {
	        this.imageURL = imageUrl;
	        this.listener = pListener;
	        this.options = pOptions;
	    }

		@Override
		public void onSuccess(int pResponseCode, InputStream pIS) {
			// Only 200 counts as success. Every other code, including other 2xx codes, goes to
			// onImageDownloadError.
			if (HttpURLConnection.HTTP_OK == pResponseCode) {
	            try {
	                InputStream imageStream = IOUtils.readSocketStream(pIS, -1);
					byte[] rawImageData = IOUtils.read2Byte(imageStream);

	                // BitmapFactory returns null for bytes it cannot decode; that goes to
	                // onImageDownloadError like a read failure.
	                Bitmap bitmap = ImageHelper.getBitmap(rawImageData, options);
	                if (bitmap == null) throw new IOException("Cannot decode " + imageURL);

	                CachedBitmap cachedImage = new CachedBitmap(imageURL, bitmap, rawImageData.length);
	                
	                cacheImage(imageURL, cachedImage, rawImageData);
	                
	                listener.onImageCompleted(imageURL, bitmap);
	                // The finally block still closes pIS before this return, and the error
	                // callback is skipped.
	                return;
	            } catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on both the success and IOException paths, so the stream is always
					// closed here.
					IOUtils.closeStream(pIS);
				}
	        }

	        // reached on a non-OK response code or on a read failure
	        listener.onImageDownloadError(pResponseCode, imageURL);
		}

		@Override
		public void onException(int pResponseCode, Exception pException) {
			// The exception itself is not forwarded; the listener only sees the code and URL.
			listener.onImageDownloadError(pResponseCode, imageURL);
		}
	}
}
