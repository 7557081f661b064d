/*
 * Static lookups of device and app facts from Build, the Wi-Fi service and the package manager.
 */
package org.alrolor.android.framework.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

public class Sys {

	private Sys() {
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSDKVersion() {
		// Returns the user-visible release string, not the API level number.
		return Build.VERSION.RELEASE;
	}

	/**
	 * The Wi-Fi IPv4 address as an int, or 0 when there is none or it cannot be read.
	 */
	public static int getIPAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any exception, such as a missing Wi-Fi service or missing connection info, is mapped
			// to 0.
			return wm.getConnectionInfo().getIpAddress();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The app's versionName, or null if the package is not found.
	 */
	public static String getAppVersion(Context context) {
		try {
			// Flags 0 asks for no extra package details.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
