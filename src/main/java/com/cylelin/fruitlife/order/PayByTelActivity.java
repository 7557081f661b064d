/*
 * Places an order to be paid by phone callback. The user enters a phone number, and the current
 * cart's order is sent under the transaction ID passed on by CartActivity. On success, a prompt
 * leads to PayResultActivity. The phone field is checked before any request is sent, and
 * postRequest reads it again, so both use the trimmed text.
 */
package com.cylelin.fruitlife.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

public class PayByTelActivity extends BaseActivity implements OnClickListener {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pay_tel, container, false);
		mEditPhone = (EditText) view.findViewById(R.id.editText1);
		
		// The transaction ID comes from the launching intent's EXTRA_TRANSID; without that extra
		// the field stays null and is sent as null.
		Intent intent = getIntent();
		if (intent != null) {
			mTransactionID = intent.getStringExtra(CartActivity.EXTRA_TRANSID);
		}
		return view;
	}

	@Override
	public void initTitleUI() {
		mTitleName.setText(R.string.pay_supporter_title);
		setTitleMode(TITLE_BACK | TITLE_NAME);
	}
	
	@Override
	protected void initBottomUI() {
		setBottomMenuVisible(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// A phone number that is empty after trimming shows a toast and sends nothing.
			String phone = mEditPhone.getText().toString().trim();
			if (phone.length() == 0) {
				showToast(R.string.pay_supporter_no_phone);
			} else {
				sendRequest();
			}
		}
	}
	
	private EditText mEditPhone;
	private String mTransactionID;

	@Override
	protected void postRequest() throws Throwable {
		// Builds the order from the callback phone, the transaction ID, a fixed order type "1" and
		// the order items read from the cart provider, then passes the outcome to receiveResponse.
		Processor proc = new Processor();
		OrderRequest request = new OrderRequest();
		request.setCallBackPhone(mEditPhone.getText().toString().trim());
		request.setTransactionID(mTransactionID);
		request.setOrderType("1");
		request.setOrderList(ShopingItemAdapter.getOrderItems(getContentResolver()));
		OrderResponse response = proc.userOrder(request, getApp());
		receiveResponse(response.getResult(),response);
	}

	@Override
	protected void onReceiveResponse(Object bo) {
		// The result page opens only after the user answers the success prompt.
		final OrderResponse response = (OrderResponse) bo;
		showPrompt(R.string.success_order_tel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				nextToResult(response);
			}
			
		});
	}

	@Override
	protected void onErrorResponse(Result result) {
		super.onErrorResponse(result);
	}


	private void nextToResult(OrderResponse response) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra(PayResultActivity.EXTRA_RESPONSE, response);
		startActivity(intent);
	}
}
