package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/* Stand-in for the share SDK, which is not served: only the members the app calls. */
public class SocializeConfig {
	/**
	 * These empty bodies ignore every setting, which the SDK applies.
	 */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void supportWXPlatform(Context context, String appId, String contentUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
	}

	public void closeToast() {
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}
}
