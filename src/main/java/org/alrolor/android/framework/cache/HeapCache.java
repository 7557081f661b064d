package org.alrolor.android.framework.cache;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Index 0 of LRUCacheEntries is the least recently used key. Every key in that list must also be
 * in cacheSizes, or trimCache's unboxing throws.
 */
public class HeapCache implements Cache {
		
	private final HashMap<String, CachedBitmap> cache;
	private final HashMap<String, Integer> cacheSizes;
	private final ArrayList<String> LRUCacheEntries;
	/**
	 * Static, so every HeapCache instance shares one monitor.
	 */
	private static final Object LOCK = new Object();
	private static final int MAX_CACHE_SIZE = 2097152;

	public HeapCache(int initialCapacity) {
	    cache = new HashMap<String, CachedBitmap>(initialCapacity);
	    cacheSizes = new HashMap<String, Integer>(initialCapacity);
	    LRUCacheEntries = new ArrayList<String>(initialCapacity);
	}

    /*
     * Removes all of the elements from this map 
     */
	public void clear() {
		synchronized (LOCK) {
		    cache.clear();
		    cacheSizes.clear();
		    LRUCacheEntries.clear();
		}
	}
	
	/*
	 * Returns true if this map contains a mapping for the 
	 * specified key.
	 */
	public boolean containsKey(String key) {
		synchronized (LOCK) {
			return cache.containsKey(key);
		}
	}

	/*
	 * Returns true if this map maps one or more keys to the 
	 * specified value.
	 */
	public boolean containsValue(CachedBitmap value) {
		synchronized (LOCK) {
			return cache.containsValue(value);
		}
	}
	
	/*
	 * Returns the value to which the specified key is mapped,
	 * or null if this map contains no mapping for the key.
	 */
	public CachedBitmap get(String elementKey, BitmapFactory.Options options) {	
		synchronized (LOCK) {
			if (cache.get(elementKey) != null) {
				// Moves a hit to the end of the list, marking it most recently used.
				LRUCacheEntries.remove(elementKey);
				LRUCacheEntries.add(elementKey);
			}
			return cache.get(elementKey);
		}
	}

	/*
	 * Returns true if this map contains no key-value mappings.
	 */
	public boolean isEmpty() {
		synchronized (LOCK) {
			return cache.isEmpty();
		}
	}
	
	/*
	 * Associates the specified value with the specified key in this map
	 * (optional operation).
	 */
	public CachedBitmap put(String key, Object value) {
		synchronized (LOCK) {
			// Trimming runs before insertion, so the new entry itself is never evicted here.
			trimCache(((CachedBitmap)value).getSize());
			
			CachedBitmap ret = null;
			try {
				ret = cache.put(key, (CachedBitmap) value);
				cacheSizes.put(key, ((CachedBitmap)value).getSize());
				// Replacing an existing key updates its size but keeps its LRU position.
				if (!LRUCacheEntries.contains(key)) {
					LRUCacheEntries.add(key);
				}
			} catch (Exception e) {
            	//Just ignore 
			}
			return ret;
		}
	}
	
    private void trimCache(int newObjectSize) {
		synchronized (LOCK) {
        	// Evicts only when the total already exceeds MAX_CACHE_SIZE, then frees at least
        	// newObjectSize bytes from the oldest end. Example: for a new 50,000-byte entry,
        	// evicting 30,000 and 25,000 stops at 55,000 freed. The total after insertion can
        	// still exceed the limit.
        	if (sizeInBytes() > MAX_CACHE_SIZE) {
        		int removedObjectsSize = 0;
        		while ((removedObjectsSize < newObjectSize) && (LRUCacheEntries.size() > 0)) {
        			String lastUsedKey = LRUCacheEntries.get(0);
        			removedObjectsSize += cacheSizes.get(lastUsedKey);
        			cache.remove(lastUsedKey);
        			cacheSizes.remove(lastUsedKey);
        			LRUCacheEntries.remove(0);
        		}
        	}
		}
	}

    /*
     * Returns the number of key-value mappings in this map.
     */
	public int size() {
		synchronized (LOCK) {
			return cache.size();
		}
	}
	
	/*
	 * Returns the size of the cache in bytes
	 */
	public long sizeInBytes() {
		synchronized (LOCK) {
			long size = 0;
			Iterator<Integer> bitmapSizes = cacheSizes.values().iterator();
			while (bitmapSizes.hasNext()) {
				size += bitmapSizes.next();
			}
			return size;
		}
	}

    /*
     * Returns a collection view of the values contained in this map.
     */
	public Collection<CachedBitmap> values() {
		synchronized (LOCK) {
			// A copy taken under LOCK: later puts and evictions don't change it.
			return new ArrayList<CachedBitmap>(cache.values());
		}
	}
}
