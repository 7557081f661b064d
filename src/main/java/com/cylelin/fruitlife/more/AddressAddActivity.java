/*
 * A form with five text fields for a single receiver. onCreateView finds the fields and, when a
 * ReceiverBo arrives under EXTRA_ADDRESS, fills them from it. Whether mReceiver is null decides
 * add or edit mode for the title, the request and the success prompt. Pressing ok runs checkInput
 * and, only if every field is filled, sendRequest. postRequest builds a one-receiver request from
 * the trimmed field text.
 */
package com.cylelin.fruitlife.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import java.util.ArrayList;
import java.util.List;

import org.alrolor.android.framework.common.Logger;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverResponse;

/**
 * Adds a receiver, or edits the one passed under EXTRA_ADDRESS. On success it finishes with
 * RESULT_OK and the saved receiver under EXTRA_ADDRESS, so the list reloads.
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    private Logger mLogger = Logger.getLogger(getClass());

    private EditText mEditName;
    private EditText mEditCity;
    private EditText mEditDistrict;
    private EditText mEditAddress;
    private EditText mEditPhone;
    /**
     * Null in add mode. In edit mode postRequest updates this same object in place and sends it.
     */
    private AllReceiversResponse.ReceiverBo mReceiver;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }

        if (v.getId() == R.id.ok) {
            mLogger.v("Press ok");
            // Nothing is sent unless checkInput passes.
            if (checkInput())sendRequest();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_address_add, container, false);
        mEditName = (EditText) view.findViewById(R.id.address_name);
        mEditCity = (EditText) view.findViewById(R.id.address_city);
        mEditDistrict = (EditText) view.findViewById(R.id.address_district);
        mEditAddress = (EditText) view.findViewById(R.id.address_detail);
        mEditPhone = (EditText) view.findViewById(R.id.address_phone);
        // The default city is prefilled for new receivers; in edit mode the receiver's own city
        // overwrites it below.
        mEditCity.setText(getString(R.string.ship_city_default));

        Intent intent = getIntent();
        // Extras without EXTRA_ADDRESS leave mReceiver null, which means add mode.
        if (intent != null && intent.getExtras() != null) {
            mReceiver = (AllReceiversResponse.ReceiverBo) intent.getExtras().getSerializable(AddressActivity.EXTRA_ADDRESS);
            mLogger.i("update receiver " + mReceiver);
            if (mReceiver != null) {
                mEditName.setText(mReceiver.getName());
                mEditCity.setText(mReceiver.getCity());
                mEditDistrict.setText(mReceiver.getDistrict());
                mEditAddress.setText(mReceiver.getAddress());
                mEditPhone.setText(mReceiver.getPhoneNumber());
            }
        }
        return view;
    }

    @Override
    public void initTitleUI() {
        mTitleIcon.setImageResource(R.drawable.icon_selected);
        // Reads mReceiver, so the title is right only once onCreateView has read the extras.
        mTitleName.setText(mReceiver == null ? R.string.ship_add_title : R.string.ship_edit_title);
        setTitleMode(TITLE_ICON | TITLE_NAME);
    }

    @Override
    protected void initBottomUI() {
        super.initBottomUI();
        setBottomMenuSelection(MENU_MORE);
    }

    @Override
    protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_pwd_bottom, container, false);
        return view;
    }

    @Override
    protected void postRequest() throws Exception {
        Processor proc = new Processor();
        UpdateReceiverRequest request = new UpdateReceiverRequest();
        List<AllReceiversResponse.ReceiverBo> list = new ArrayList<AllReceiversResponse.ReceiverBo>(1);

        // Edit mode reuses the received object, so values not on the form, such as id, province
        // and the default flag, are kept.
        AllReceiversResponse.ReceiverBo bo = mReceiver == null ? new AllReceiversResponse.ReceiverBo() : mReceiver;
        bo.setAddress(mEditAddress.getText().toString().trim());
        bo.setDistrict(mEditDistrict.getText().toString().trim());
        bo.setCity(mEditCity.getText().toString().trim());
        bo.setName(mEditName.getText().toString().trim());
        bo.setPhoneNumber(mEditPhone.getText().toString().trim());
        // A new receiver gets the default city string as its province, is marked default, and
        // carries id -1.
        if (mReceiver==null){
            bo.setProvince(getString(R.string.ship_city_default));
            bo.setIsDefault(AddressItem.DEFAULT);
            bo.setId(-1L);
        }
        list.add(bo);
        request.setReceivers(list);

        // Add and edit both go through addReceivers with a one-element list.
        UpdateReceiverResponse response = proc.addReceivers(request, getApp());
        // bo is passed on so that onReceiveResponse can hand it back to the caller.
        receiveResponse(response.getResult(), bo);
    }

    @Override
    protected void onReceiveResponse(Object bo) {
        mLogger.v("onReceiveResponse bo=" + bo);
        showPrompt((mReceiver == null) ? R.string.success_add_receiver : R.string.success_update_receiver, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result is set only when the prompt's button is pressed, just before
                // finishing.
                setResult(Activity.RESULT_OK, new Intent().putExtra(AddressActivity.EXTRA_ADDRESS, (AllReceiversResponse.ReceiverBo) bo));
                finish();
            }
        });
    }

    @Override
    protected void onErrorResponse(Result result) {
        super.onErrorResponse(result);
    }

    private boolean checkInput(){
        String addr = mEditAddress.getText().toString().trim();
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String city = mEditCity.getText().toString().trim();
        String district = mEditDistrict.getText().toString().trim();
        // Each field is trimmed first, so a field of only spaces counts as empty: for example, a
        // phone of "  " shows the toast and blocks the request.
        if (addr.length()==0 || name.length()==0 || city.length()==0 || district.length()==0 || phone.length() == 0){
            showToast(R.string.ship_edit_not_full_input);
            return false;
        }
        return true;
    }
}
