/*
 * Holds process-wide state for the app: the custom font and text size, the preferences file, a
 * per-install uid, a one-thread executor and two cache directories. onCreate builds these in
 * order. exit releases the framework's image manager, clears its cache heap and shuts down the
 * executor, which getThreadPool recreates on demand. readBoFromCache and writeBo2Cache store a
 * Serializable object as a file named by path under the app cache directory, which gives screens a
 * simple persistent cache keyed by file name.
 */
package com.cylelin.fruitlife;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.alrolor.android.framework.FrameworkFacade;
import org.alrolor.android.framework.common.FontManager;
import org.alrolor.android.framework.common.IOUtils;
import org.alrolor.android.framework.common.Logger;
import org.alrolor.android.framework.common.Sys;

public class FruitLifeApplication extends Application {
	private boolean mLogin = false;
	private String mUsername = "";
	private String mPassword = "";
	private String mTag = "FruitLife";
	private Logger mLogger = Logger.getLogger(mTag);
	private Typeface mFont;
	private float mFontSize;
	private SharedPreferences mPrefs;
	private ExecutorService mThreadPool;
	/**
	 * One worker, so tasks handed to the pool run one after another in the order they were
	 * submitted.
	 */
	private int mThreadPoolSize = 1;
	private File mAppCacheDir;
	private File mSDCacheDir;
	private String mUid;
	private String mSDFileName = "FruitLife";
	private String mAppVersion;
	private String mModel = Sys.getModel();
	private String mSdkVersion = Sys.getSDKVersion();

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.setLevel(0);
		mLogger.i("Application onCreate()");

		mFont = FontManager.getFont(this, "fzmw.ttf");

		mFontSize = getResources().getDimensionPixelSize(R.dimen.common_text_size);

		// init preference
		mPrefs = getSharedPreferences(Constants.PREF_NAME, 0);

		// get application unique id; generated at first run as
		// uid=ip(int)+currentTimeMillis()+000+01+random(3)
		mUid = mPrefs.getString(Constants.PREF_KEY_UID, null);
		if (mUid == null) {
			// generate uid
			int ip = Sys.getIPAddress(this);

			// With ip 12, time 5000 and random 7 the parts join as 12, 5000, 000, 01 and 007,
			// giving 125000000001007; the random part is always zero-padded to three digits.
			mUid = String.format("%s%s%s%s%s", ip, System.currentTimeMillis(),
					"000", "01", String.format("%03d", new Random()
							.nextInt(1000)));

			mLogger.i("uid=" + mUid);

			// A uid is saved only when an IP was found; otherwise a new one is generated on each
			// start until one is.
			if (ip > 0) {
				// if ip can get, save uid in preference
				mPrefs.edit().putString(Constants.PREF_KEY_UID, mUid).commit();
			}
		}

		mAppVersion = Sys.getAppVersion(this);

		FrameworkFacade.init(this, null);

		// init thread pool
		mThreadPool = Executors.newFixedThreadPool(mThreadPoolSize);

		// cache
		mAppCacheDir = getCacheDir();
		mLogger.i("cache dir : " + mAppCacheDir.getAbsolutePath());
		// Creation is tried only when the directory is absent, and its result is only logged.
		if (!mAppCacheDir.exists()) {
			mLogger.i("create cache dir : " + mAppCacheDir.mkdirs());
		}

		// get SD card cache dir
		mSDCacheDir = new File(Environment.getExternalStorageDirectory(),
				mSDFileName);
		if (!mSDCacheDir.exists()) {
			// mkdir creates only the last level, so this succeeds only when the external storage
			// root exists; a false result is not checked.
			mSDCacheDir.mkdir();
		}

	}

	@Override
	public void onTerminate() {
		mLogger.i("Application onTerminate()");
		exit();
		super.onTerminate();
	}

	public void exit() {
		FrameworkFacade.getInstance().getImageManager().release();
		FrameworkFacade.getInstance().getCacheManager().clearHeap();

		if (mThreadPool != null) {
			mThreadPool.shutdownNow();
			// Cleared so that getThreadPool builds a fresh pool if work is submitted after exit.
			mThreadPool = null;
		}
	}

	@Override
	public void onLowMemory() {
		mLogger.i("Application onLowMemory()");
		super.onLowMemory();
	}

	public void setLogin(boolean login) {
		mLogin = login;
	}

	public boolean getLogin() {
		return mLogin;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		this.mUsername = username;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	/**
	 * get logger
	 */
	public Logger getLogger() {
		return mLogger;
	}

	/**
	 * get font
	 */
	public Typeface getFont() {
		return mFont;
	}

	/**
	 * get font size
	 */
	public float getFontSize() {
		return mFontSize;
	}

	/**
	 * get prefs
	 */
	public SharedPreferences getPrefs() {
		return mPrefs;
	}

	public void setFont(Typeface font) {
		this.mFont = font;
	}

	public void setFontSize(float fontSize) {
		this.mFontSize = fontSize;
	}

	/**
	 * get thread pool instance
	 */
	public ExecutorService getThreadPool() {
		// Also covers a pool shut down through a reference that an earlier caller got from here.
		if (mThreadPool == null || mThreadPool.isShutdown()) {
			mThreadPool = Executors.newFixedThreadPool(mThreadPoolSize);
		}
		return mThreadPool;
	}

	/**
	 * Returns the object deserialized from path under the app cache directory, or null when the
	 * file is missing or cannot be read or deserialized; CategoryGalleryActivity treats null as no
	 * cached data.
	 */
	public Object readBoFromCache(String path) {
		Object ret = null;
		File dir = getAppCacheDir();
		File f = new File(dir, path);
		FileInputStream in = null;

		try {
			in = new FileInputStream(f);
			ObjectInputStream ois = new ObjectInputStream(in);

			ret = ois.readObject();

			IOUtils.closeStream(ois);
		} catch (Exception e) {
			// Closing the file stream releases the file whether or not the object stream had been
			// created before the failure.
			IOUtils.closeStream(in);
			mLogger.w("an error occured when read bo from " + path + " msg:"
					+ e.toString());
		}

		return ret;
	}

	/**
	 * Overwrites any previous file at path. bo must be Serializable, or the write fails, is only
	 * logged and leaves no file.
	 */
	public void writeBo2Cache(String path, Object bo) {

		File f = new File(getAppCacheDir(), path);
		FileOutputStream out = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			out = new FileOutputStream(f);
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(bo);

			IOUtils.closeStream(oos);
		} catch (Exception e) {
			IOUtils.closeStream(out);
			f.delete();
			mLogger.w("an error occured when save bo to " + path + " msg:"
					+ e.toString(), e);
		}
	}

	/**
	 * get app cache dir
	 */
	public File getAppCacheDir() {
		return mAppCacheDir;
	}

	/**
	 * get sd card cache dir
	 */
	public File getSDCacheDir() {
		return mSDCacheDir;
	}

	/**
	 * get model(phone model)
	 */
	public String getModel() {
		return mModel;
	}

	/**
	 * get uid, the unique id of this app installation
	 */
	public String getUid() {
		return mUid;
	}

	/**
	 * get app current version
	 */
	public String getAppVersion() {
		return mAppVersion;
	}

	/**
	 * get sdk version
	 */
	public String getSdkVersion() {
		return mSdkVersion;
	}
}
