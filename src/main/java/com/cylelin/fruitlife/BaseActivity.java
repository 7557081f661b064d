package com.cylelin.fruitlife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Future;

import org.alrolor.android.framework.common.FontManager;
import org.alrolor.android.framework.common.Logger;
import org.alrolor.android.framework.common.Utils;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

/**
 * Builds title, content and bottom areas into activity_base and runs at most one tracked network
 * request, with a 30 second timeout, through mBaseHandler.
 */
public abstract class BaseActivity extends FragmentActivity {
	// title bar
	public static final int TITLE_NONE = 0;
	/**
	 * Title flags are bits to be OR-ed; the default ICON | NAME is 2 | 4 = 6.
	 */
	public static final int TITLE_BACK = 1;
	public static final int TITLE_ICON = 2;
	public static final int TITLE_NAME = 4;
	protected ViewGroup mTitle;
	protected ImageView mTitleBack;
	protected ImageView mTitleIcon;
	protected TextView mTitleName;
	protected int mTitleMode = TITLE_ICON | TITLE_NAME;
	// bottom bar
	public static final int MENU_HOME = 0;
	public static final int MENU_CART = 1;
	public static final int MENU_LOGIN = 2;
	public static final int MENU_MORE = 3;
	protected BottomBar mMenu;
	protected int mMenuSelected = MENU_HOME;
	// content wraper
	public static final int CONTENT_SCROLL = 0;
	public static final int CONTENT_FLAT = 1;
	@Deprecated
	public static final int CONTENT_VIEWPAGER = 2;
	protected ViewGroup mContent;
	protected ViewGroup mContentFlat;
	protected int mContentWraperType = CONTENT_SCROLL;
	// buttom menu
	protected ViewGroup mBottom;
	// progressbar view wraper
	protected ViewGroup mLayerContent; // the absolute layout container
	protected ViewGroup mLayerProgress; // progress view
	// log
	protected String mLogTag = "FruitLife";
	protected Logger mLogger = Logger.getLogger(this.getClass());
	// test version or not
	protected boolean mTestVersion = false;
	// message defines
	protected static final int MSG_NET_REQUEST = 1;
	protected static final int MSG_NET_RESPONSE = 2;
	protected static final int MSG_NET_TIMEOUT = 16;
	protected static final int MSG_NET_ERROR = 17;
	protected static final int MSG_NET_CANCEL = 18;
	// test 实验性质功能
	@Deprecated
	public static final String EXTRA_EXIT = "app.exit";
	/**
	 * The no-argument Handler binds to the thread creating the activity, so every branch below
	 * runs on that thread and may touch views.
	 */
	protected Handler mBaseHandler = new Handler() {
		private Future<?> mTask;

		public void handleMessage(Message msg) {
			if (msg.what == MSG_NET_REQUEST) {
				// This also sets mNetRequesting, which receiveResponse needs before it will queue
				// a response.
				showProgress(true);
				// start background task to send request
				mTask = getApp().getThreadPool().submit(new Runnable() {
					@Override
					public void run() {
						try {
							postRequest();
						} catch (final Throwable t) {
							// postRequest runs on a pool thread; the failure is posted back so
							// progress and prompts are changed only on the handler thread.
							mBaseHandler.post(new Runnable() {

								@Override
								public void run() {
									showProgress(false);
									onPostRequestError(t);
								}
							});
						}
					}
				});
			} else if (msg.what == MSG_NET_RESPONSE) {
				// Drops the pending timeout so no timeout toast follows a delivered response.
				mBaseHandler.removeMessages(MSG_NET_TIMEOUT);
				showProgress(false);
				MyResponse resp = (MyResponse) msg.obj;
				// A null response only hides the progress layer.
				if (resp != null) {
					Result result = resp.result;
					if (isResultOk(result)) {
						onReceiveResponse(resp.bo);
					} else {
						onErrorResponse(result);
					}
				}
			} else if (msg.what == MSG_NET_TIMEOUT) {
				// Clearing progress also clears mNetRequesting, so later receiveResponse calls are
				// dropped; the worker itself is not stopped here.
				mBaseHandler.removeMessages(MSG_NET_RESPONSE);
				showProgress(false);
				showToast(R.string.common_net_timeout);
			} else if (msg.what == MSG_NET_CANCEL) {
				if (mTask != null && !mTask.isDone()) {
					// Passing true interrupts the worker if postRequest is still running.
					mTask.cancel(true);
				}
				showProgress(false);
			}
		}
	};
	private boolean mNetRequesting;
	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mTitleBack == v) {
				// Goes through the overridden finish, so during a request this cancels it instead
				// of closing.
				finish();
			}
		}
	};

	// ------------ life cycle ------------ //
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: it sets the content view that every findViewById below reads.
		initWindowFeature();
		mLayerProgress = (ViewGroup) findViewById(R.id.base_layer_progress);
		mLayerContent = (ViewGroup) findViewById(R.id.base_layer_content);
		mTitle = (ViewGroup) findViewById(R.id.base_title);
		mContent = (ViewGroup) findViewById(R.id.base_content);
		mBottom = (ViewGroup) findViewById(R.id.base_bottom);
		mMenu = (BottomBar) findViewById(R.id.base_menu);
		mContentFlat = (ViewGroup) findViewById(R.id.base_content_flat_home);
		View v = null;

		v = onCreateTop(getLayoutInflater(), mTitle, savedInstanceState);
		if (v != null) {
			mTitle.addView(v);
		}
		// The wrapper is chosen only after onCreateView returns, so onCreateView may still call
		// setContentWraperType.
		v = onCreateView(getLayoutInflater(), mContent, savedInstanceState);
		if (v != null) {
			getContentWraper().addView(v);
		}

		v = onCreateBottom(getLayoutInflater(), mBottom, savedInstanceState);
		if (v != null) {
			mBottom.addView(v);
		}

		// Runs after the views are attached, so title fields assigned in onCreateTop exist and
		// initFont reaches every added view.
		initTitleUI();
		initBottomUI();
		initFont();
	}

	// ------------ content wraper, you can override this method ------------ //
	protected int getContentWraperType() {
		return mContentWraperType;
	}

	protected void setContentWraperType(int type) {
		mContentWraperType = type;
	}

	private ViewGroup getContentWraper() {
		ViewGroup view = mContent;
		// The flat wrapper hides the scrolling container and replaces it.
		if (CONTENT_FLAT == getContentWraperType()) {
			view.setVisibility(View.GONE);
			view = mContentFlat;
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	// ------------ implements custom UI ------------ //
	/**
	 * create activity content view
	 * 
	 * @param inflater
	 * @param container
	 *            if attach to root when load this view, you need add load view
	 *            to container
	 * @param savedInstanceState
	 */
	public abstract View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	/**
	 * init title instance and load common top view. you don't need override
	 * this method if use common title bar.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return the title view
	 */
	protected View onCreateTop(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// common bar
		View view = inflater
				.inflate(R.layout.title_layout, container, false);
		// setTitleMode uses these fields; an override returning another view leaves them unset.
		mTitleBack = (ImageView) view.findViewById(R.id.back);
		mTitleBack.setOnClickListener(mClick);
		mTitleIcon = (ImageView) view.findViewById(R.id.title_icon);
		mTitleName = (TextView) view.findViewById(R.id.title_name);
		return view;
	}

	/**
	 * init UI (call after create view) if you use common title bar. (if you use
	 * custom title bar, you don't need to override this method)
	 */
	public abstract void initTitleUI();

	// ------------ control UI components ------------ //
	protected void initWindowFeature() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
	}

	protected void initBottomUI() {
		// if use bottom bar, override this method,
		// you can override this to register bottom menu click event
	}

	protected void initFont() {
		FontManager.changeFont(getFont(),
				getWindow().getDecorView().getRootView());
	}

	// control UI util methods
	protected void setBottomMenuVisible(int visiblility) {
		mMenu.setVisibility(visiblility);
	}

	protected void setBottomMenuSelection(int index) {
		mMenu.setSelectedIndex(index);
	}

	/**
	 * TITLE_NONE hides the whole bar; any other value toggles the back, icon and name views by
	 * their bits.
	 */
	protected void setTitleMode(int mode) {
		this.mTitleMode = mode;
		if (mTitleMode == TITLE_NONE) {
			mTitle.setVisibility(View.GONE);
		} else {
			if ((mTitleMode & TITLE_BACK) > 0) {
				mTitleBack.setVisibility(View.VISIBLE);
			} else {
				mTitleBack.setVisibility(View.GONE);
				// Without the back button the name wrapper drops its padding.
				mTitle.findViewById(R.id.title_name_wrapper).setPadding(0, 0, 0,
						0);
			}
			if ((mTitleMode & TITLE_ICON) > 0) {
				mTitleIcon.setVisibility(View.VISIBLE);
			} else {
				mTitleIcon.setVisibility(View.GONE);
			}
			if ((mTitleMode & TITLE_NAME) > 0) {
				mTitleName.setVisibility(View.VISIBLE);
			} else {
				mTitleName.setVisibility(View.GONE);
			}
		}
	}

	// --------------- implements network control methods, override to
	// implements get and handle reponse ---------------- //
	protected void sendRequest() {
		Message msg = new Message();
		msg.what = MSG_NET_REQUEST;
		mBaseHandler.sendMessage(msg);
		// The timeout is queued right after the request; TIMEOUT_REQUEST is 30 seconds.
		mBaseHandler.sendEmptyMessageDelayed(MSG_NET_TIMEOUT, Constants.TIMEOUT_REQUEST);
	}

	/**
	 * post request here (used by worker thread)
	 */
	protected void postRequest() throws Throwable {
	};

	protected void onPostRequestError(Throwable throwable) {
		// Removes the pending timeout so no timeout toast follows the error prompt.
		mBaseHandler.removeMessages(MSG_NET_TIMEOUT);
		mLogger.w("postRequestError", throwable);
		showPrompt(R.string.error_send_request);
	};

	protected void cancelRequest() {
		// Queued response and timeout are removed first, so neither handler branch can run after
		// the cancel.
		mBaseHandler.removeMessages(MSG_NET_RESPONSE);
		mBaseHandler.removeMessages(MSG_NET_TIMEOUT);
		mBaseHandler.sendEmptyMessage(MSG_NET_CANCEL);
	};

	/**
	 * Callable from any thread; ignored unless a request is still pending, that is, not ended by
	 * timeout, cancel or error.
	 */
	protected void receiveResponse(Result result, Object response) {
		if (mNetRequesting) {
			Message msg = new Message();
			msg.what = MSG_NET_RESPONSE;
			msg.obj = new MyResponse(result, response);
			mBaseHandler.sendMessage(msg);
		}
	}

	/**
	 * receive the response here, response is null if not set a response bo
	 * when post back
	 * 
	 * @param response
	 */
	protected void onReceiveResponse(Object response) {

	}

	protected boolean isResultOk(Result result) {
		// Only the value "0" counts as success; a null value gives false.
		if ("0".equals(result.getValue()))
			return true;
		return false;
	}

	protected void promptErrorMsg(Result result) {
		String msg = result.getMsg();
		// The message is shown only when it is not blank after trimming.
		if (msg != null && msg.trim().length() > 0) {
			showPrompt(msg);
		}
	}

	protected void onErrorResponse(Result result) {
		String text = String.format("Error response result value=%s;msg=%s",
				result.getValue(), result.getMsg());
		mLogger.w(text);
		promptErrorMsg(result);
	};

	// ----------------- getter methods ----------------//
	public Typeface getFont() {
		return getApp().getFont();
	}

	public float getFontSize() {
		return getApp().getFontSize();
	}

	public SharedPreferences getPrefs() {
		return getApp().getPrefs();
	}

	// ----------------- view operation methods ----------------//
	/**
	 * Show progress view and control some view can't touch if layer view exists
	 * (We use layer view to control touch)
	 * 
	 * @param show
	 */
	protected void showProgress(boolean show) {
		if (show) {
			mLayerProgress.setVisibility(View.VISIBLE);
		} else {
			mLayerProgress.setVisibility(View.INVISIBLE);
		}
		// This flag decides both whether receiveResponse forwards results and whether finish
		// closes the activity.
		mNetRequesting = show;
	}

	@Override
	public void finish() {
		// While a request is pending the first call only cancels; a later call closes the
		// activity.
		if (mNetRequesting) {
			cancelRequest();
		} else {
			super.finish();
		}
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return null;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	// ---------------- dialog methods -------------------//
	/**
	 * Create an alert dialog builder and set listener to positive button and
	 * negative button
	 * 
	 * @param listener
	 * @return the dialog builder
	 */
	protected AlertDialog.Builder createDialog(DialogInterface.OnClickListener... listener) {
		// Listener 0 becomes OK, listener 1 Cancel, further ones are ignored; with none the dialog
		// has no buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (listener != null) {
			if (listener.length > 0) {
				builder.setPositiveButton(android.R.string.ok, listener[0]);
			}
			if (listener.length > 1) {
				builder.setNegativeButton(android.R.string.cancel, listener[1]);
			}
		}
		return builder;
	}

	/**
	 * show an dialog
	 * 
	 * @param title
	 *            the dialog title
	 * @param msg
	 *            the display message
	 * @param listener
	 *            the button listener,0=positive, 1=negative
	 */
	protected void showDialog(String title, String msg,
			DialogInterface.OnClickListener... listener) {
		AlertDialog.Builder builder = createDialog(listener);
		if (title != null) {
			builder.setTitle(title);
		}
		if (msg != null) {
			builder.setMessage(msg);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		// The font is applied after show because the window decor view is read from the shown
		// dialog.
		FontManager.changeFont(getFont(), dialog.getWindow().getDecorView());
	}

	/**
	 * show an prompt dialog set this dialog canceable to false
	 * 
	 * @param messageId
	 */
	protected void showPrompt(int messageId) {
		showPrompt(messageId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	protected void showPrompt(int messageId, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setMessage(messageId)
				.setPositiveButton(android.R.string.ok, listener).create();
		// Back key and outside touches cannot dismiss it; only the button closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
			FontManager.changeFont(getFont(), dialog.getWindow()
					.getDecorView());
		} catch (Exception e) {
			// Failures from show are logged rather than thrown.
			mLogger.w("Error when show dialog: " + e.toString());
		}
	}

	protected void showPrompt(String message) {
		showPrompt(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	protected void showPrompt(String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).create();
		// Unlike the resource-id version, exceptions from show propagate here.
		dialog.show();
		FontManager.changeFont(getFont(), dialog.getWindow().getDecorView());
	}

	protected void showToast(String text) {
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
		View view = View.inflate(this, R.layout.base_toast, null);

		TextView label = (TextView) view.findViewById(R.id.toast_text);
		label.setText(text);

		FontManager.changeFont(getFont(), view);
		toast.setView(view);
		toast.show();
	}

	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	// common methods
	protected FruitLifeApplication getApp() {
		// The cast requires the manifest to declare FruitLifeApplication as the application class.
		return (FruitLifeApplication) getApplication();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// hide the soft keyboard when touching outside of an input view
		Utils.autoHideSoftKB(this, ev);
		// The keyboard check runs before normal dispatch, so child views still receive every
		// event.
		return super.dispatchTouchEvent(ev);
	}

	// ------- Custom Class ------- //
	@Deprecated
	private static final class MyResponse {
		/**
		 * Pairs the result code with the response body so both travel in one Message.obj.
		 */
		Result result;
		Object bo;

		public MyResponse(Result result, Object bo) {
			super();
			this.result = result;
			this.bo = bo;
		}
	}
}
