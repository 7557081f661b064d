/*
 * Holds the application ID and application key as static string constants.
 */
package com.cylelin.android.sns;

public class TencentKeys {

	/** 应用的APPID */
	public static final String APP_KEY = "YOUR_APP_ID";
	
	/** 应用的APPKEY */
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	
}
