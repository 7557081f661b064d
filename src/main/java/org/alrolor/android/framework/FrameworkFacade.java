/*
 * Process-wide singleton that holds one ImageManager and one CacheManager, both built on the first
 * getInstance call. The contexts are kept in static weak references, so the facade does not keep
 * them alive. init must run before the first getInstance, because the constructor reads the
 * application context to build CacheManager.
 */
package org.alrolor.android.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.alrolor.android.framework.cache.CacheManager;
import org.alrolor.android.framework.image.ImageManager;

public class FrameworkFacade {

	private ImageManager imageManager;
	private CacheManager cacheManager;
	
	private static FrameworkFacade instance;
	private static WeakReference<Context> applicationContext;
	private static WeakReference<Activity> activityContext;
	
	private FrameworkFacade() {
		imageManager = new ImageManager();
		cacheManager = new CacheManager(applicationContext.get());
	}
	
	public static void init(Context applicationContext, Activity activityContext) {
		FrameworkFacade.applicationContext = new WeakReference<Context>(applicationContext);
		FrameworkFacade.activityContext = new WeakReference<Activity>(activityContext);
	}
	
	/**
	 * Always returns the first instance built; later init calls replace the stored contexts but do
	 * not rebuild its managers.
	 */
	public static FrameworkFacade getInstance() {
		if (instance == null) {
			instance = new FrameworkFacade();
		}
		
		return instance;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}
	
	public void setActivityContext(Activity activityContext) {
		FrameworkFacade.activityContext = new WeakReference<Activity>(activityContext);
	}
}
