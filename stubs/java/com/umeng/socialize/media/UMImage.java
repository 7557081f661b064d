package com.umeng.socialize.media;

import android.content.Context;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class UMImage {
	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
