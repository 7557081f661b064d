/*
 * An ImageView that shows an image named by a source string. setImage asks the framework's image
 * manager for it, shows any bitmap returned at once, and shows any bitmap that the listener
 * delivers later. BitmapTask is a second route. It reads a cached stream named after the URL's
 * last path segment, or else downloads, compresses and caches the image. It then wraps the result
 * in a color-filtered drawable and sets it in onPostExecute.
 */
package com.cylelin.fruitlife.fruitgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.common.Logger;
import org.alrolor.android.framework.image.ImageProviderListener;

public class FruitImage extends ImageView {
	/**
	 * Twenty values, which ColorMatrixColorFilter reads as a 4x5 color matrix in setColorFilter.
	 */
	public static final float[] COLOR_FILTER = new float[] { 1, 0, 0, 0, 10, 0, 1, 0, 0, -10, 0, 0, 1,
			0, -10, 0, 0, 0, 1, 0 };	
	private String AGENT = "User-Agent";
    private String TOKEN="";
    private Logger mLogger = Logger.getLogger(getClass());
    Context mContext ;
	public FruitImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FruitImage(Context context, String image) {
		super(context);
        // mContext is assigned only here, and BitmapTask reads it for cache access.
        mContext = context;
		setImage(context, image);
	}

    public void setImage(Context context, String image){
        Bitmap bitmap = FrameworkFacade.getInstance().getImageManager().getImage(image, new ImageProviderListener() {
            @Override
            public void onImageDownloadError(int responseCode, String source) {
                mLogger.w(String.format("download image (%s) failed, code=%d", source, responseCode));
            }

            @Override
            public void onImageCompleted(String source, final Bitmap bitmap) {
                mLogger.v(String.format("download image (%s) successfully!", source));
                // post runs setImageBitmap on the view's UI thread, whatever thread calls the
                // listener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
        // A non-null return is shown immediately; a null leaves the view unchanged here.
        if (bitmap!=null){
            setImageBitmap(bitmap);
        }
    }

	/**
	 * Returns the connection's stream, or null if the URL is malformed or connecting fails, so
	 * callers must check for null.
	 */
	private InputStream getNetInputStream(String urlStr){
		URL url;
		InputStream is=null;
		try {
			url = new URL(urlStr);
			URLConnection conn=url.openConnection();
			conn.connect();
			is=conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
    class BitmapTask extends AsyncTask<String, Integer, BitmapDrawable> {  
        @Override  
        protected BitmapDrawable doInBackground(String... params) {
        	Bitmap bitmap=null;
        	InputStream is=null;
        	String urlStr=params[0];
        	
        	//first load cache
        	String name=urlStr.substring(urlStr.lastIndexOf("/")+1);
        	is=BitmapCache.getBitmapFromCache(mContext, name);
        	
        	if (is!=null){
        		bitmap=BitmapFactory.decodeStream(is);
        	}else{
	        	//if cache fail then get from Internet
				is=getNetInputStream(urlStr);
	        	// A failed download ends the task with null, which onPostExecute ignores.
	        	if (is==null){
	        		return null;
	        	}
	        	bitmap=BitmapFactory.decodeStream(is);
	        	
	        	//compress and save to cache
	        	bitmap=BitmapCache.compressImage(bitmap);
	        	BitmapCache.saveBitmapToCache(mContext, name, bitmap);
        	}
        	
    		try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return setColorFilter(bitmap);
        }  
  
        @Override  
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
        	if (bitmapDrawable!=null){
        		setImageDrawable(bitmapDrawable);
        	}
        }  
    }  
  
    private BitmapDrawable setColorFilter(Bitmap bitmap){
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setColorFilter(new ColorMatrixColorFilter(COLOR_FILTER));
		return bd;
    }

}
