/*
 * Disk-backed image cache that stores each key's raw bytes as one file in a subfolder of the app's
 * cache directory and decodes them into a CachedBitmap on get. put, get and containsKey find a
 * key's file only through getFileNameForKey. size, isEmpty, sizeInBytes and clear work on the
 * folder's direct listing rather than on an in-memory index, so files changed outside this class
 * are counted too.
 */
package org.alrolor.android.framework.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

import org.alrolor.android.framework.common.IOUtils;

public class FsCache implements Cache {

	private final String cacheDirectory;
	private static final int BUFFER_SIZE = 8191;
	private static final String LOG_TAG = "Cache";
	
    /**
     * The folder is the context's cache dir plus "/" plus cacheDirectoryName; CacheManager's
     * default gives a subfolder named cache. A creation failure is only logged.
     */
    public FsCache(Context context, String cacheDirectoryName) {

		context = context.getApplicationContext();
		
		String cacheDirPath = context.getCacheDir().getAbsolutePath();
		cacheDirectory = cacheDirPath + "/" + cacheDirectoryName;
        createCacheFolder(cacheDirectory);
    }

	public void clear() {
		File cachePath = new File(cacheDirectory);
		File[] cachedFiles = cachePath.listFiles();
		if (cachedFiles != null) {
			for (File file : cachedFiles) {
				// Only direct children are deleted; each failure is logged and the loop goes on.
				boolean deletionResult = file.delete();
				if (deletionResult == false) {
					Log.e(LOG_TAG, "Unable to delete file: " + file.getName());
				}
			}
		}
	}

	public boolean containsKey(String key) {
        return getFileForKey(key).exists();
	}

	public boolean containsValue(CachedBitmap value) {
		return false;
	}

	private boolean createCacheFolder(String cacheFilePath) {

		File outFile = new File(cacheFilePath);
		// mkdirs also returns false when the folder already exists, so the exists() check below
		// decides the result.
		if (!outFile.mkdirs()) {
			Log.w(LOG_TAG, "Failed creating disk cache directory " + cacheFilePath);
		}
		
		boolean objectCreated = outFile.exists();
		if (!objectCreated) {
			Log.w(LOG_TAG, "Failed creating disk cache directory " + cacheFilePath);
		}
		
		return objectCreated;
	}
	
	private boolean cacheFolderExists() {
        return new File(cacheDirectory).exists();
	}
	
	public CachedBitmap get(String elementKey, BitmapFactory.Options options) {
        File file = getFileForKey(elementKey);
		CachedBitmap bitmap = null;
        // A missing file yields null, and so does an IOException while reading.
        if (file.exists()) {
            try {
                byte[] data = readValueFromDisk(file);
				// decodeByteArray returns null for bytes it cannot decode, so an existing file can
				// still give a CachedBitmap with a null bitmap; its size is the file's byte count,
				// not the decoded bitmap's memory.
				bitmap = new CachedBitmap(elementKey, BitmapFactory.decodeByteArray(data, 0, data.length, options), data.length);
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage());
				bitmap = null;
            }
        }
        return bitmap;
	}

	private File getFileForKey(String key) {
        return new File(cacheDirectory + "/" + getFileNameForKey(key));
	}
	
	private String getFileNameForKey(String uri) {
		String fileName = CacheHelper.getFileNameFromUrl(uri);
		// A name longer than 200 characters is replaced by CacheHelper.hashMD5 of it before the
		// final getFileNameFromUrl pass.
		if (fileName.length() > 200) {
			fileName = CacheHelper.hashMD5(fileName);
		}
		return CacheHelper.getFileNameFromUrl(fileName);
	}

	public boolean isEmpty() {
		return size() <= 0;
	}

	public CachedBitmap put(String key, Object value) {
		synchronized (this) {
			// value must be a byte[]; any other type throws ClassCastException. The return value
			// is always null.
			byte[] array = (byte[]) value;
			writeToDisk(key, array);
		}
		return null;
	}
	
    protected byte[] readValueFromDisk(File file) throws IOException {
        long fileSize = file.length();
        // The array is indexed by int, so a longer file is rejected before allocating.
        if (fileSize > Integer.MAX_VALUE) {
            throw new IOException("Cannot read files larger than " + Integer.MAX_VALUE + " bytes");
        }
        byte[] imageData = new byte[(int) fileSize];
        BufferedInputStream istream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
        try {
            istream.read(imageData, 0, imageData.length);
        } finally {
            istream.close();
        }
        return imageData;
    }

	public int size() {
		int numObjects = 0;
        // listFiles returns null when the folder is missing or unreadable, and that counts as
        // zero.
        File[] cachedFiles = new File(cacheDirectory).listFiles();
        if (cachedFiles != null) {
            numObjects = cachedFiles.length;
        } else {
        	numObjects = 0;
        }
		return numObjects;
	}

	public long sizeInBytes() {
		long totalSpace = 0;
        File cachePath = new File(cacheDirectory);        
        File[] cachedFiles = cachePath.listFiles();
        if (cachedFiles != null) {
        	for (File file : cachedFiles) {
            	totalSpace += file.length();
            }
        }        
        return totalSpace;
	}

	public Collection<CachedBitmap> values() {
		return null;
	}

	/**
	 * IOExceptions are logged and swallowed, so the caller never learns that a write failed; the
	 * partly written file is removed.
	 */
	private void writeToDisk(String key, byte[] value) {
        File file = getFileForKey(key);
        BufferedOutputStream ostream = null;
        try {
        	// The folder is created again here if it is gone; clear() deletes only the files, not
        	// the folder.
        	if (cacheFolderExists() == false) {
        		createCacheFolder(cacheDirectory);
        	}
        	// createNewFile returns false for an existing file; FileOutputStream then truncates
        	// it, so a repeated put overwrites the old bytes.
        	boolean fileCreated = file.createNewFile();
        	if (fileCreated == false) {
        		Log.i(LOG_TAG, "File already exists: " + file.getName());
        	}
			
        	// Destroy file automatically on application close
        	file.deleteOnExit();
        	ostream = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
	        ostream.write(value);
	        ostream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
            IOUtils.closeStream(ostream);
            file.delete();
        }
	}
}
