/*
 * Shows a registration page with two routes: email with a password and its confirmation, or a
 * phone number with a dynamic password sent by the server. A button requests that dynamic
 * password. onClick checks the input, records the route in registerType along with the user name
 * and password, and calls sendRequest. postRequest builds either a MobileUserActiveRequest or a
 * RegisterRequest from that state and passes the result to receiveResponse. onReceiveResponse
 * reads registerType again to choose between a toast and a success prompt.
 */
package com.cylelin.fruitlife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelin.android.api.Processor;

import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveRequest;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveResponse;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterRequest;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.utilities.common.CommonUtil;

public class RegisterPageActivity extends BaseActivity implements View.OnClickListener{
    
    private EditText emailText;
    private EditText phoneNum;
    private EditText userpwd;
    private EditText confirmpwd;
    private EditText dynamicPwd;
    private Button getDynamic;
    /**
     * Selects which request postRequest builds and which success feedback onReceiveResponse gives;
     * it holds one of the three constants below and is set by onClick just before each
     * sendRequest.
     */
    private int registerType = 0;
    private final int EMAIL_TYPE = 0;
    private final int PHONE_TYPE = 1;
    private final int DYNAMIC_TYPE = 2;
    /**
     * Filled by onClick; postRequest uses them only for phone registration, where passwd carries
     * the typed dynamic password, while email registration rereads the text fields directly.
     */
    private String userName = "";
    private String passwd = "";
    
    @Override
    public void onClick(View v) {
        if(R.id.register_email_ok_image == v.getId()){
            String email = emailText.getText().toString().trim();
            String rpwd = confirmpwd.getText().toString();
            String pwd = userpwd.getText().toString();
            // The email is trimmed before the empty check but the passwords are not; checks run in
            // the order empty, email format, passwords match, and only the first failure is shown.
            if(email.length()==0 || pwd.length()==0){
                this.showToast(R.string.reg_not_full_input);
            }else{
                if(!CommonUtil.isEmail(email)){
                    this.showToast(R.string.toast_not_email);
                }else{
                    if(!rpwd.equals(pwd)){
                        this.showToast(R.string.passwd_different_toast);
                    }else{
                        registerType = EMAIL_TYPE;
                        userName = emailText.getText().toString();
                        passwd = userpwd.getText().toString();
                        this.sendRequest();
                    }
                }
            }
        }else if(R.id.register_phone_ok_image == v.getId()){
            // Phone registration only checks that both trimmed fields are non-empty; the number
            // format is checked when the dynamic password is requested, not here.
            registerType = PHONE_TYPE;
            userName = phoneNum.getText().toString().trim();
            passwd = dynamicPwd.getText().toString().trim();
            if(userName.length()==0 || passwd.length()==0){
                this.showToast(R.string.reg_not_full_input);
            }else{
                this.sendRequest();
            }
        }else if(R.id.register_get_dynamic_pwd == v.getId()){
            // The number is not trimmed here, so CommonUtil.isMobileNO sees any surrounding
            // spaces; on success only registerType changes, since postRequest reads the phone
            // field itself.
            String phone = phoneNum.getText().toString();
            if(!CommonUtil.isMobileNO(phone)){
                this.showToast(R.string.toast_not_mobile_no);
            }else{
                registerType = DYNAMIC_TYPE;
                this.sendRequest();
            }
        }else if(R.id.register_back_ll == v.getId()){
            this.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the email and phone confirm images, the dynamic-password button and the back row
        // to the single onClick handler above, and hides the bottom menu on this page.
        View view = inflater.inflate(R.layout.activity_register_page_base, container, false);
        emailText = (EditText)view.findViewById(R.id.register_user_email);
        userpwd = (EditText)view.findViewById(R.id.register_user_password);
        confirmpwd = (EditText)view.findViewById(R.id.register_user_confirm_pwd);
        ImageView emailRegister = (ImageView)view.findViewById(R.id.register_email_ok_image);
        emailRegister.setOnClickListener(this);
        phoneNum = (EditText)view.findViewById(R.id.register_phone_num);
        dynamicPwd = (EditText)view.findViewById(R.id.register_dynamic_password);
        ImageView phoneRegister = (ImageView)view.findViewById(R.id.register_phone_ok_image);
        phoneRegister.setOnClickListener(this);
        getDynamic = (Button)view.findViewById(R.id.register_get_dynamic_pwd);
        getDynamic.setOnClickListener(this);
        LinearLayout backll = (LinearLayout)view.findViewById(R.id.register_back_ll);
        backll.setOnClickListener(this);
        setBottomMenuVisible(View.GONE);
        return view;
    }

    @Override
    public void initTitleUI(){
        setTitleMode(TITLE_ICON | TITLE_NAME);
        mTitleName.setText(R.string.register_title_text);
        mTitleIcon.setImageResource(R.drawable.login_reg_icon);
    }
    
    @Override
    protected void initBottomUI() {
        super.initBottomUI();
        setBottomMenuSelection(MENU_LOGIN);
    }
    
    @Override
    protected void postRequest() throws Throwable {
        Processor proc = new Processor();
        RegisterRequest request = new RegisterRequest();
        switch(registerType){
        case EMAIL_TYPE:
            request.setEmail(emailText.getText().toString().trim());
            request.setPwd(userpwd.getText().toString());
            break;
        case PHONE_TYPE:
            // For phone registration the typed dynamic password is sent as the verification code.
            request.setPhone(userName);
            request.setVerifycode(passwd);
            break;
        case DYNAMIC_TYPE:
            MobileUserActiveRequest dynamicRequest = new  MobileUserActiveRequest();
            dynamicRequest.setPhoneNumber(phoneNum.getText().toString());
            MobileUserActiveResponse response = proc.dynamicLogin(dynamicRequest, getApp());
            this.receiveResponse(response.getResult(), response.getResult());
            return;
        }
        RegisterResponse response = proc.userRegister(request, getApp());
        this.receiveResponse(response.getResult(), response.getErr());
    }

    @Override
    protected void onReceiveResponse(Object bo) {
        // Requesting a dynamic password only confirms with a toast and keeps the page open; either
        // registration closes the activity once the user clicks the success prompt.
        if(registerType == DYNAMIC_TYPE){
            this.showToast(R.string.get_dynamic_password_success);
        }else{
            this.showPrompt(R.string.success_register, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RegisterPageActivity.this.finish();
                }
            });
        }
    }
    
    @Override
    protected void onErrorResponse(Result result) {
        super.onErrorResponse(result);
    }
    
}
