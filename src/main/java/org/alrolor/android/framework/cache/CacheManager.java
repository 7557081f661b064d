/*
 * Owns two caches built at construction: an in-memory HeapCache for decoded CachedBitmaps and a
 * disk FsCache for raw image bytes, in a folder named by DEFAULT_CACHE_DIR_NAME. Callers choose
 * the tier on each call. None of these methods moves entries between tiers, so a bitmap read from
 * disk is on the heap only if the caller puts it there.
 */
package org.alrolor.android.framework.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CacheManager {
	private Context mContext;
	
	private static final int INITIAL_HEAP_CAPACITY = 300;	
	private static final String DEFAULT_CACHE_DIR_NAME = "cache";
	
	private Cache mHeapCache;
	private Cache mFsCache;
	
	public CacheManager(Context context) {
		initialize(context);
	}

    private void initialize(Context context) {
    	mContext = context;
    	mHeapCache = factory(CacheType.HEAP);
    	// mContext must be set before this line, because the file-system branch of factory reads
    	// it.
    	mFsCache = factory(CacheType.FILE_SYSTEM);
    }
    
	private Cache createHeapCache() {
		return new HeapCache(INITIAL_HEAP_CAPACITY);
	}
	
	private Cache createFsCache(Context context, String cacheName) {
		return new FsCache(context, cacheName); 
	}
	
	private Cache factory(CacheType type) {
		return factory(type, DEFAULT_CACHE_DIR_NAME);
	}
	
	private Cache factory(CacheType type, String cacheName) {
		Cache cache = null;
		switch (type) {
		case HEAP:
			cache = createHeapCache();
			break;
		case FILE_SYSTEM:
			cache = createFsCache(mContext, cacheName);
			break;
		default:
			break;
		} 
		return cache;

	}
	
	public void putOnHeap(String key, CachedBitmap value) {
		mHeapCache.put(key, value);
	}
	
	public void putOnFileSystem(String key, byte[] value) {
		mFsCache.put(key, value);
	}
	
	/**
	 * HeapCache ignores the options argument, so null is passed; a hit also marks the key as most
	 * recently used.
	 */
	public Bitmap getFromHeap(String key) {
		CachedBitmap b = mHeapCache.get(key, null);
		return b!=null ? b.getBitmap() : null;
	}
	
	public CachedBitmap getFromFileSystem(String key, BitmapFactory.Options options) {
		return mFsCache.get(key, options);
	}
	
	public int getHeapElements() {
		return mHeapCache.size();
	}
	
	public long getHeapUsage() {
		return mHeapCache.sizeInBytes();
	}
	
	public long getFsUsage() {
		return mFsCache.sizeInBytes();
	}
	
	public void clearHeap() {
		mHeapCache.clear();
	}
	
	public void clearFileSystem() {
		mFsCache.clear();
	}
		
}
