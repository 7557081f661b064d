package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the share SDK, which is not served: only the members the app calls. Listeners are
 * called on the UI thread; every share is kept in SHARES and answered with status 200.
 */
public class UMSocialService {
	/** One share handed to the service. */
	public static final class Share {
		public final SHARE_MEDIA platform;
		public final String text;
		public final String imageUrl;

		Share(SHARE_MEDIA platform, String text, String imageUrl) {
			this.platform = platform;
			this.text = text;
			this.imageUrl = imageUrl;
		}
	}

	public static final List<Share> SHARES = new ArrayList<Share>();

	private final SocializeConfig mConfig = new SocializeConfig();
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private String mText;
	private UMImage mImage;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String text) {
		mText = text;
	}

	public boolean setShareMedia(UMImage image) {
		mImage = image;
		return true;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		final Share share = new Share(platform, mText, mImage == null ? null : mImage.getUrl());
		// Unlike the SDK, nothing reaches the platform; the share is only recorded.
		mMain.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				synchronized (SHARES) {
					SHARES.add(share);
				}
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// Unlike the SDK, no authorisation screen appears and onError or onCancel never fire; the
		// platform counts as authenticated at once.
		mMain.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				OauthHelper.setAuthenticated(platform);
				listener.onComplete(new Bundle(), platform);
			}
		});
	}
}
