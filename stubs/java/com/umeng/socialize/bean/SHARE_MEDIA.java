package com.umeng.socialize.bean;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN_CIRCLE;

	/** Custom platforms share without an OAuth step. */
	public static boolean isCustomPlatform(SHARE_MEDIA media) {
		return media == WEIXIN_CIRCLE;
	}
}
