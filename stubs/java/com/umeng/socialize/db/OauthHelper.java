package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

/* Stand-in for the share SDK, which is not served: a platform counts as authenticated once
 * doOauthVerify has run for it. */
public class OauthHelper {
	private static final Set<SHARE_MEDIA> sAuthenticated = EnumSet.noneOf(SHARE_MEDIA.class);

	/**
	 * Ignores the context; the SDK reads saved tokens through it.
	 */
	public static synchronized boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return sAuthenticated.contains(platform);
	}

	public static synchronized void setAuthenticated(SHARE_MEDIA platform) {
		sAuthenticated.add(platform);
	}

	/** For tests: forgets every authentication. */
	public static synchronized void reset() {
		sAuthenticated.clear();
	}
}
