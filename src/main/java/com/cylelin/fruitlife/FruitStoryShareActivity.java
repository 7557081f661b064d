/*
 * Shares a text and a picture, both taken from the launching intent, to one of three social
 * platforms through the Umeng social service. onCreate lays out the screen and wires each platform
 * button to set mShareMedia and call sendShare; initConfig then builds the controller and
 * registers the platforms. sendShare goes through oauthDirectShare. It shares at once for custom
 * or already authorised platforms, and otherwise runs an OAuth login first and then directShare.
 * The active flag, kept by onStart and onStop, lets share results that arrive while the activity
 * is stopped be dropped.
 */
package com.cylelin.fruitlife;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.Map;
import java.util.Set;

public class FruitStoryShareActivity extends BaseActivity {

	private Context mContext = null;

	protected ViewGroup mLayerProgress;

	private UMSocialService mController = null;

	/**
	 * True only between onStart and onStop; directShare's completion callback checks it and does
	 * nothing when it is false, so no prompt is raised on a stopped activity.
	 */
	private boolean active = false;

	private final String TAG = "FruitStoryShareActivity";

	// 微信
	String appId = "YOUR_WEIXIN_APP_ID";

	/**
	 * Passed together with appId when the two WeChat platforms are registered in initConfig.
	 */
	String contentUrl = "http://www.umeng.com/social";

	private String mShareContent = "";

	/**
	 * Platform for the next share; each button overwrites it before calling sendShare, and SINA is
	 * the value until one is pressed.
	 */
	private SHARE_MEDIA mShareMedia = SHARE_MEDIA.SINA;

	/**
	 * Built in initConfig from the SHARE_PIC extra and attached to every share in
	 * oauthDirectShare.
	 */
	private UMImage mUMImgBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.story_activity_share_layout);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.share_activity_rl);
		
		Resources res = getResources();
		// Left and right padding are story_view_hspace, the top is nav_height plus nav_vspace so
		// the content starts below the navigation bar, and the bottom is zero.
		rl.setPadding((int)res.getDimension(R.dimen.story_view_hspace), (int)res.getDimension(R.dimen.nav_height)+(int)res.getDimension(R.dimen.nav_vspace), (int)res.getDimension(R.dimen.story_view_hspace), 0);
		
		ImageView shareMM = (ImageView) findViewById(R.id.share_mm_bt);
		ImageView shareSina = (ImageView) findViewById(R.id.share_sina_bt);
		ImageView shareTencent = (ImageView) findViewById(R.id.share_tencent_bt);

		shareMM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button targets the WeChat moments platform registered by
				// supportWXCirclePlatform in initConfig.
				mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
		    	 
		        sendShare();	

			}
		});
		shareSina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareMedia = SHARE_MEDIA.SINA;
		        sendShare();	
			}
		});
		shareTencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareMedia = SHARE_MEDIA.TENCENT;
		        sendShare();	

			}
		});
		
		mLayerProgress = (ViewGroup) findViewById(R.id.share_layer_progress);
		
		// Tapping the root layout anywhere outside the buttons, which take their own clicks,
		// closes the screen.
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FruitStoryShareActivity.this.finish();
				
			}
		});
		
		initFont();
		// initConfig runs at the end of onCreate, before any button can be tapped, so mController
		// and the share content are set when sendShare first runs.
		initConfig();
	}

	@Override
	protected void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
	}
	
	/**
	 * Intent extra keys: callers put the picture string under SHARE_PIC and the text under
	 * SHARE_TEXT, and initConfig reads both once.
	 */
	public final static String SHARE_PIC = "com.fruit.share.pic";
	public final static String SHARE_TEXT = "com.fruit.share.text";
	
    public void sendShare()
    {    	
        // 分享前先做授权判断，已授权则直接分享，否则先进行授权
    	oauthDirectShare();	
    }

	/**
	 * 直接分享到当前选中的平台，分享结束后提示结果并关闭页面。
	 */
    private void directShare() {

    	// The listener's onStart shows the progress layer and its onComplete hides it. Status 200
    	// counts as success and any other status as failure, and either prompt finishes the
    	// activity when its button is pressed.
    	mController.directShare(this, mShareMedia, new SocializeListeners.SnsPostListener() {

    		@Override
    		public void onStart() {
    			showProgress(true);
    			mLogger.w("FruitStoryShareActivity directShare : onStart");
    		}

    		@Override
    		public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
    			// When the activity has stopped, the result is dropped and the progress layer is
    			// left as it is.
    			if(!active) {
    				mLogger.w("FruitStoryShareActivity directShare : active : " + active);
    				return;
    			}
    			showProgress(false);
    			mLogger.w("FruitStoryShareActivity directShare : onComplete arg1 : " + status);
    			if (200 == status) {
    				showPrompt(R.string.share_success, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
    				return;
    			} 
    			showPrompt(R.string.share_fail, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
    		}
    	});
	}
	
    private void initConfig()
    {
    	mContext = this;
    	mController = UMServiceFactory.getUMSocialService("com.cylelin.fruitlife", RequestType.SOCIAL);
    	Intent intent = getIntent();
    	// A missing extra gives null here, and that null is what later goes to setShareContent.
    	mShareContent = intent.getStringExtra(SHARE_TEXT);
    	// The picture extra is read as a string and wrapped once, so every later share reuses this
    	// same image object.
    	mUMImgBitmap = new UMImage(this, intent.getStringExtra(SHARE_PIC));
    	
    	// 添加新浪平台
    	mController.getConfig().setSsoHandler(new SinaSsoHandler());
    	
        // 添加腾讯微博
    	mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        
        // 添加微信平台
    	mController.getConfig().supportWXPlatform(this, appId, contentUrl);
        
    	// 添加朋友圈平台
    	mController.getConfig().supportWXCirclePlatform(this, appId, contentUrl);

    	// Turns off the library's own toasts, so results reach the user only through this class's
    	// prompts.
    	mController.getConfig().closeToast();

    	
    	/**
    	 * 授权对话框中关注结果的监听器，成功时逐项输出关注状态。
    	 */
    	SocializeConfig config = mController.getConfig();
    	config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener(){

			@Override
			public void onStart() {
				Log.d(TAG, "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int status, SocializeEntity entity) {
				if (status == 200) {
					Map<String, Integer> ret = multiStatus.getAllChildren();
					Set<String> set = ret.keySet();
					for(String fid : set) {
						Log.d(TAG, fid + "    " + ret.get(fid));
					}
				}
			}
    	});
    }
    
    /**
     * 设置分享内容后，已授权的平台直接分享，未授权的平台先进行oauth授权，授权成功后再分享。
     */
    private void oauthDirectShare() {
    	updateProgressText(R.string.share_progress_hint);
    	// Content and image are set on the controller before every share path, including the OAuth
    	// path whose directShare runs later.
    	mController.setShareContent(mShareContent);
    	mController.setShareMedia(mUMImgBitmap);
    	// Platforms the library reports as custom skip the OAuth check and share directly.
    	if(SHARE_MEDIA.isCustomPlatform(mShareMedia)){
    		mLogger.w("FruitStoryShareActivity oauthDirectShare : isCustomPlatform mShareMedia : " + mShareMedia);
    		directShare();
    		return ;
    	}

		if(OauthHelper.isAuthenticated(this, mShareMedia)){
			mLogger.w("FruitStoryShareActivity oauthDirectShare : isAuthenticated mShareMedia : " + mShareMedia);
			directShare();
			return ;
		}

    	// For a platform that is not yet authorised the user logs in first; the share itself
    	// starts only from onComplete below.
    	mController.doOauthVerify(this, mShareMedia, new SocializeListeners.UMAuthListener() {

    		@Override
    		public void onStart(SHARE_MEDIA platform) {
    			updateProgressText(R.string.share_oauth_verify_start);
    			mLogger.w("FruitStoryShareActivity oauthDirectShare : doOauthVerify onStart mShareMedia : " + String.valueOf(mShareMedia));
    		}

    		@Override
    		public void onError(SocializeException e, SHARE_MEDIA platform) {
    			updateProgressText(R.string.share_oauth_verify_error);
    			showProgress(false);
    			// Error and cancel both hide the progress layer and show a failure prompt with no
    			// finish listener, so the screen stays open and another button can be tried.
    			showPrompt(R.string.share_fail);
    			mLogger.w("FruitStoryShareActivity oauthDirectShare : doOauthVerify onError SocializeException : " + e.getMessage());
    			Log.e(TAG, e.getMessage());
    		}

    		@Override
    		public void onComplete(Bundle value, SHARE_MEDIA platform) {
    			mLogger.w("FruitStoryShareActivity oauthDirectShare : doOauthVerify onComplete");
    			// Posted so that directShare, which changes views and raises dialogs, runs on the
    			// UI thread whatever thread delivers this callback.
    			FruitStoryShareActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						updateProgressText(R.string.share_progress_hint);
						directShare();
					}
				});
    			// 只记录授权结果的键，不输出令牌等内容
    			mLogger.v("UMAuthListener#onComplete bundle:" + (value == null ? null : value.keySet()));
    		}

    		@Override
    		public void onCancel(SHARE_MEDIA platform) {
    			mLogger.w("FruitStoryShareActivity oauthDirectShare : doOauthVerify onCancel");
    			updateProgressText(R.string.share_oauth_verify_error);
    			showProgress(false);
    			showPrompt(R.string.share_fail);
    		}});
    }
    
	@Override
	protected void showProgress(boolean show) {
		if (show) {
			mLayerProgress.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the layer's space in the layout, unlike GONE.
			mLayerProgress.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateProgressText(int resid) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void initTitleUI() {}

}
