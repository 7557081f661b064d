/*
 * Pairs a cache key, a Bitmap and a caller-supplied byte size; no field is reassigned after
 * construction. FsCache passes the file length, and HeapCache sums these sizes.
 */
package org.alrolor.android.framework.cache;

import android.graphics.Bitmap;

public class CachedBitmap {
	private String key;
	private Bitmap bitmap;
	private int size;
	
	public CachedBitmap(String key, Bitmap bitmap, int size) {
		this.key = key;
		this.bitmap = bitmap;
		this.size = size;
	}
	
	public String getKey() {
		return key;
	}
		
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getSize() {
		return size;
	}

    /**
     * Equality and hash use only the key, so the key must be non-null.
     */
    @Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (this == o) {
			ret = true;
		} else if (o instanceof CachedBitmap) {
			ret = key.equals(((CachedBitmap) o).key);
		}
		return ret;
    }
	
	@Override
	public int hashCode() {
		return key.hashCode();
	}

}
