/*
 * Login screen that either signs a user in or asks the server to reset a forgotten password. A
 * click on the confirm or forget icon validates the input, stores the choice in requestType and
 * calls sendRequest. postRequest, onReceiveResponse and onErrorResponse all branch on that same
 * field, so it must not change while a request is in flight. A successful login caches the user
 * and credentials in the application object. It then either returns RESULT_OK to the caller or
 * offers to open MainFlatActivity.
 */
package com.cylelin.fruitlife;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylelin.android.api.Processor;

import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdResponse;
import org.zendatia.deliciousfruit.api.v1.bo.LoginRequest;
import org.zendatia.deliciousfruit.api.v1.bo.LoginResponse;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUser;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

public class LoginPageActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set just before each sendRequest and read by every later callback for that request.
	 */
	private int requestType;
	
	private final static int REQUEST_LOGIN_TYPE = 0;
	private final static int REQUEST_FORGET_TYPE = 1;
	
	private EditText userName;
	private EditText userPassword;
	
	private String loginName = "";
	private String loginPassword = "";
	
	public final static String EXTRA_REQUEST_LOGIN = "request.login";

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_confirm_now) {
			if (checkUsername()) {
				requestType = REQUEST_LOGIN_TYPE;
				sendRequest();
			}
		} else if (v.getId() == R.id.forget_icon) {
			if (checkForgetUsername()) {
				requestType = REQUEST_FORGET_TYPE;
				sendRequest();
			}
		} else if (v.getId() == R.id.click_register_image) {
			Intent intent = new Intent(this, RegisterPageActivity.class);
			startActivity(intent);
		}
	}
	
	private boolean checkUsername() {
		// The name is trimmed but the password is taken as typed, so a name of only spaces counts
		// as empty while a password of only spaces does not.
		loginName = userName.getText().toString().trim();
		loginPassword = userPassword.getText().toString();
		
		
		if (loginName.length() == 0 || loginPassword.length() == 0) {
			showToast(R.string.login_not_full_input);
			return false;
		}
		
		return true;
	}
	
	
	private boolean checkForgetUsername() {
		// Only the name is needed to request a reset; the password field is not read.
		loginName = userName.getText().toString().trim();
		
		if (loginName.length() == 0) {
			showToast(R.string.login_forget_pwd_no_username);
			return false;
		}
		return true;

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // A user who is already logged in sees a hint, and the screen closes at once.
		 if (getApp().getLogin()) {
			 showToast(R.string.has_login_hint);
	        	finish();
	     }	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_login_page, container, false);
		userName = (EditText) view.findViewById(R.id.login_user_name);
		userPassword = (EditText) view.findViewById(R.id.login_user_password);
		ImageView loginNow = (ImageView) view.findViewById(R.id.login_confirm_now);
		loginNow.setOnClickListener(this);
		view.findViewById(R.id.click_register_image).setOnClickListener(this);
		view.findViewById(R.id.forget_icon).setOnClickListener(this);
		
		return view;
	}

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_ICON | TITLE_NAME);
		mTitleIcon.setImageResource(R.drawable.menu_icon_login);
		mTitleName.setText(R.string.login_title_text);
	}
	
	@Override
	protected void initBottomUI() {
		super.initBottomUI();
		setBottomMenuSelection(MENU_LOGIN);
	}
	
	@Override
	protected void postRequest() throws Throwable {
		// A new Processor is created for each request.
		Processor proc = new Processor();
		
		if (requestType == REQUEST_LOGIN_TYPE) {
			LoginRequest request = new LoginRequest();
			request.setLoginName(loginName);
			
			// The request object carries only the name; the password goes to userLogin as a
			// separate argument.
			LoginResponse response = proc.userLogin(request, getApp(), loginName, loginPassword);
			receiveResponse(response.getResult(), response.getUser());
			
		} else if (requestType == REQUEST_FORGET_TYPE) {
			ForgetPwdRequest request = new ForgetPwdRequest();
			request.setLoginName(loginName);
			
			ForgetPwdResponse response = proc.resetPassword(request, getApp());
			// The reset response carries no payload, so its result is passed as both the result
			// and the body.
			receiveResponse(response.getResult(), response.getResult());
		}
	}
	
	@Override
	protected void onReceiveResponse(Object bo) {
		if (requestType == REQUEST_LOGIN_TYPE) {
			MobileUser user = (MobileUser)bo;
			// The stored username comes from the server's user object, while the stored password
			// is the one typed on this screen.
			getApp().writeBo2Cache(Constants.BO_MOBILE_USER, bo);
			getApp().setUsername(user.getUsername());
			getApp().setPassword(loginPassword);
			getApp().setLogin(true);
			Log.i("loginflow", "onReceiveResponse");
			
			// When the launcher set EXTRA_REQUEST_LOGIN to true, the screen returns RESULT_OK to
			// it and closes. Otherwise a prompt opens MainFlatActivity when it is confirmed.
			if (getIntent()!= null && getIntent().getBooleanExtra(EXTRA_REQUEST_LOGIN, false)) {
				mLogger.i("login ok, auto back to origin activity");
				setResult(Activity.RESULT_OK);
				finish();
				
			} else {
				mLogger.i("normal login");
				showPrompt(R.string.success_login, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								LoginPageActivity.this,
								MainFlatActivity.class);
				        
				        startActivity(intent);	
					}
				});

			}
			
		} else if (requestType == REQUEST_FORGET_TYPE) {
			showPrompt(R.string.success_forget_pwd);
		}
	}
	
	@Override
	protected void onErrorResponse(Result result) {
		if (requestType == REQUEST_LOGIN_TYPE) {
			promptErrorMsg(result);
			
		} else if (requestType == REQUEST_FORGET_TYPE) {
			// A failed reset shows a fixed message and then the server's error; a failed login
			// shows only the server's error.
			showPrompt(R.string.login_name_forget_error);
			promptErrorMsg(result);
		}
	}
	
	private final String BUNDLE_USER_NAME = "bundle.user.name";
	private final String BUNDLE_USER_PASSWORD = "bundle.user.password";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mLogger.i("userName.getText().toString(): " + userName.getText().toString());
		outState.putString(BUNDLE_USER_NAME, userName.getText().toString());
		outState.putString(BUNDLE_USER_PASSWORD, userPassword.getText().toString());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			mLogger.i("onRestoreInstanceState savedInstanceState.getString(BUNDLE_USER_NAME) : " + savedInstanceState.getString(BUNDLE_USER_NAME));
			// Puts the saved name and password back into the two fields after the activity is
			// re-created.
			userName.setText(savedInstanceState.getString(BUNDLE_USER_NAME));
			userPassword.setText(savedInstanceState.getString(BUNDLE_USER_PASSWORD));
		}
	}
	
}
