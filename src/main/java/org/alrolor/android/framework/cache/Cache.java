package org.alrolor.android.framework.cache;

import android.graphics.BitmapFactory;

import java.util.Collection;

/**
 * put takes Object because the heap cache expects a CachedBitmap and the file cache expects
 * byte[]. Each casts, so the wrong type throws ClassCastException.
 */
public interface Cache {
		
	/*
	 * Removes all of the elements from this map (optional operation). 
	 * The map will be empty after this call returns.
	 */
	void clear();
		
	/*
	 * Returns true if this map contains a mapping for the 
	 * specified key.
	 */
	boolean containsKey(String key);

	/*
	 * Returns true if this map maps one or more keys to the 
	 * specified value.
	 */
	boolean containsValue(CachedBitmap value);
	
	/*
	 * Returns the value to which the specified key is mapped, 
	 * or null if this map contains no mapping for the key.
	 */
	CachedBitmap get(String elementKey, BitmapFactory.Options options);
	
	/*
	 * Returns true if this map contains no key-value mappings.
	 */
	boolean isEmpty();

	/*
	 * Associates the specified value with the specified key in this map 
	 * (optional operation).
	 */
	CachedBitmap put(String key, Object value);

	/*
	 * Returns the number of key-value mappings in this map.
	 */
	int size();
	
	/*
	 * Returns the size of the cache in bytes
	 */
	long sizeInBytes();

	/*
	 * Returns a collection view of the values contained in this map. 
	 */
	Collection<CachedBitmap> values();
}
