/*
 * Lets the signed-in user change their password. onCreateView shows the account name and keeps the
 * three password fields, and the ok button runs doChangePwd's local checks. Only when those checks
 * pass does sendRequest lead to postRequest sending the new password. On success the app's stored
 * password is replaced and a prompt is shown; the back button just finishes the activity.
 */
package com.cylelin.fruitlife.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdResponse;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView mAccount;
	private EditText mEditOld, mEditNew, mEditConfirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_change_pwd, container,
		        false);

		mAccount = (TextView) view.findViewById(R.id.more_account);
		mAccount.setText(getApp().getUsername());
		mEditOld = (EditText) view.findViewById(R.id.change_pwd_old);
		mEditNew = (EditText) view.findViewById(R.id.change_pwd_new);
		mEditConfirm = (EditText) view.findViewById(R.id.change_pwd_confirm);

		return view;
	}

	@Override
	public void initTitleUI() {
		mTitleIcon.setImageResource(R.drawable.icon_selected);
		mTitleName.setText(R.string.change_pwd_title);
		setTitleMode(TITLE_ICON | TITLE_NAME);
	}

	@Override
    protected void initBottomUI() {
	    super.initBottomUI();
	    setBottomMenuSelection(MENU_MORE);
	}

	@Override
	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater
		        .inflate(R.layout.change_pwd_bottom, container, false);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			doChangePwd();
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast. With old "abc"
	 * matching the stored password, new "x1" and confirm "x2", the first two checks pass and the
	 * third shows the mismatch toast; an empty confirm with a non-empty new password fails the
	 * same way.
	 */
	private void doChangePwd() {
		String old = mEditOld.getText().toString();
		String pwd = mEditNew.getText().toString();
		String confirm = mEditConfirm.getText().toString();

		if (old.length() == 0 || pwd.length() == 0) {
			showToast(R.string.change_pwd_not_full_input);
		} 
		
		else if (!old.equals(getApp().getPassword())) {
			showToast(R.string.change_pwd_oldpwd_error);
		} 
		
		else if (!pwd.equals(confirm)) {
			showToast(R.string.passwd_different_toast);
			mLogger.w("password not match");
		} 
		
		else {
			sendRequest();
		}
	}

	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		UpdatePwdRequest request = new UpdatePwdRequest();
		// Only the new password is set on the request; the old one was already checked locally.
		request.setPwd(mEditNew.getText().toString());
		UpdatePwdResponse response = proc.passwordModify(request, getApp());
		// Nothing beyond the result is handed on, so the body argument is null.
		receiveResponse(response.getResult(), null);
	}

	@Override
    protected void onReceiveResponse(Object bo) {
		// Keeps the local copy in step, so the next change's old-password check compares against
		// the new password.
		getApp().setPassword(mEditNew.getText().toString());
		showPrompt(R.string.success_change_pwd);
    }
	
	@Override
	protected void onErrorResponse(Result result) {
		super.onErrorResponse(result);
	}
}
