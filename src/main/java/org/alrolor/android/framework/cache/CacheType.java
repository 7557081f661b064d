/*
 * Selects which Cache CacheManager's factory builds: HeapCache or FsCache.
 */
package org.alrolor.android.framework.cache;

public enum CacheType {
	HEAP, FILE_SYSTEM
}
