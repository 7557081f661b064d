/*
 * Shows the user's delivery receivers as AddressItem rows and lets the user add or edit one, mark
 * one as default or, in select mode, pick one. mReqType decides what postRequest sends and how
 * onReceiveResponse handles the reply: a query fills the list, and an update is followed by a
 * fresh query. Add and edit open AddressAddActivity for a result, and any RESULT_OK triggers a
 * reload. Row controls carry their ReceiverBo in the view tag, and onClick reads it back from
 * there.
 */
package com.cylelin.fruitlife.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import java.util.ArrayList;
import java.util.List;

import org.alrolor.android.framework.common.FontManager;
import org.alrolor.android.framework.common.Logger;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverResponse;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    public final static String EXTRA_ADDRESS = "address.object";
    public final static String EXTRA_EDIT = "edit";
    /**
     * A boolean intent extra; when it is true, tapping a row's info area returns that receiver to
     * the caller.
     */
    public final static String EXTRA_SELECT = "select";

    private static final int REQ_QUERY = 1;
    private static final int REQ_UPDATE = 2;

    /**
     * The request code for AddressAddActivity; onActivityResult ignores it and checks only the
     * result code.
     */
    private static final int REQ_CODE = 1;


    /**
     * Read by both postRequest and onReceiveResponse, so it must still hold the request's type
     * when the response is handled.
     */
    private int mReqType = REQ_QUERY;
    private Logger mLogger = Logger.getLogger(getClass());

    /**
     * The receiver sent in an update request; it is set when its default icon is tapped.
     */
    private AllReceiversResponse.ReceiverBo mReceiver;
    private ViewGroup mList;

    private boolean mSelectRequest;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            Intent intent = new Intent(this, AddressAddActivity.class);
            startActivityForResult(intent, REQ_CODE);
            return;
        }

        if (v.getId() == R.id.address_edit) {
            AllReceiversResponse.ReceiverBo bo = (AllReceiversResponse.ReceiverBo) v.getTag();
            Intent intent = new Intent(this, AddressAddActivity.class);
            Bundle options = new Bundle();
            options.putSerializable(AddressActivity.EXTRA_ADDRESS, bo);
            intent.putExtras(options);
            startActivityForResult(intent, REQ_CODE);
            return;
        }

        if (v.getId() == R.id.back) {
            finish();
            return;
        }

        if (v.getId() == R.id.ok) {
            finish();
            return;
        }

        // Marks the tagged receiver as default in place and sends only that receiver. The other
        // receivers are not touched here, and the follow-up query redraws the whole list.
        if (v.getId() == R.id.icon) {
            AllReceiversResponse.ReceiverBo bo = (AllReceiversResponse.ReceiverBo) v.getTag();
            bo.setIsDefault(AddressItem.DEFAULT);
            mReceiver = bo;
            mReqType = REQ_UPDATE;
            sendRequest();
            return;
        }

        if (v.getId() == R.id.address_info) {
            AllReceiversResponse.ReceiverBo bo = (AllReceiversResponse.ReceiverBo) v.getTag();
            mLogger.v("click " + bo);
            // Outside select mode, tapping the info area does nothing.
            if (mSelectRequest) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ADDRESS, bo);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_address, container, false);
        mList = (ViewGroup) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void initTitleUI() {
        mTitleIcon.setImageResource(R.drawable.icon_selected);
        mTitleName.setText(R.string.ship_title);
        setTitleMode(TITLE_ICON | TITLE_NAME);
    }

    @Override
    protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_pwd_bottom, container, false);
        return view;
    }

    @Override
    protected void initBottomUI() {
        super.initBottomUI();
        setBottomMenuSelection(MENU_MORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mSelectRequest = intent.getBooleanExtra(EXTRA_SELECT, false);
        }

        // When the activity is recreated, the saved state wins over the intent extra.
        if (savedInstanceState != null) {
            mSelectRequest = savedInstanceState.getBoolean(EXTRA_SELECT);
        }

        sendRequest();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_SELECT, mSelectRequest);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void postRequest() throws Throwable {
        Processor proc = new Processor();
        if (mReqType == REQ_QUERY) {
            AllReceiversResponse response = proc.getAllReceivers(getApp());
            // The receivers list becomes the data that the query branch of onReceiveResponse casts
            // back to a List.
            receiveResponse(response.getResult(), response.getReceivers());
        } else if (mReqType == REQ_UPDATE) {
            UpdateReceiverRequest request = new UpdateReceiverRequest();
            List<AllReceiversResponse.ReceiverBo> list = new ArrayList<AllReceiversResponse.ReceiverBo>(1);
            list.add(mReceiver);
            request.setReceivers(list);
            UpdateReceiverResponse response = proc.addReceivers(request, getApp());
            // The data is null because the update branch of onReceiveResponse does not read it.
            receiveResponse(response.getResult(), null);
        }
    }

    @Override
    protected void onReceiveResponse(Object data) {
        if (mReqType == REQ_QUERY) {
            // Cleared first so that a reload replaces the rows instead of appending to them.
            mList.removeAllViews();

            List<AllReceiversResponse.ReceiverBo> list = (List<AllReceiversResponse.ReceiverBo>) data;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AllReceiversResponse.ReceiverBo bo = list.get(i);
                    AddressItem view = new AddressItem(this);
                    // The loop index i becomes caption number i+1, so the first receiver is
                    // labelled 1.
                    view.setBo(bo, i);
                    view.getEditButton().setTag(bo);
                    view.getEditButton().setOnClickListener(this);
                    view.getDftIcon().setTag(bo);
                    view.getDftIcon().setOnClickListener(this);
                    view.getInfo().setTag(bo);
                    view.getInfo().setOnClickListener(this);
                    mList.addView(view);
                }
                // Fonts are applied after all rows are added, so every new row is covered.
                FontManager.changeFont(getFont(), mList);
            }
        } else if (mReqType == REQ_UPDATE) {
            // Switches back to a query so the reload fills the list with the receivers as they now
            // stand.
            mReqType = REQ_QUERY;
            sendRequest();
        }
    }

    @Override
    protected void onPostRequestError(Throwable throwable) {
        super.onPostRequestError(throwable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both add and edit return here, and any success reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            mReqType = REQ_QUERY;
            sendRequest();
        }
    }

    @Override
    protected void onErrorResponse(Result result) {
        super.onErrorResponse(result);
    }
}
