/*
 * Shows the user's order history and lets them cancel an order, open its detail screen or pay it
 * through Alipay. One request path serves three kinds of call, chosen by mReqType: postRequest
 * sends the query, cancel or payment-notify request, and onReceiveResponse and onErrorResponse
 * branch on the same field, so it must be set before each sendRequest. A successful Alipay payment
 * starts notify attempts counted in mNotifyCount, which are resent on error until the limit; then
 * a fail message goes to mHandler. toastNotifyFail cancels the request and prompts. A successful
 * cancel reloads the list.
 */
package com.cylelin.fruitlife.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.order.AlipayHandler;
import com.cylelin.fruitlife.order.PayResultActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.alrolor.android.framework.common.FontManager;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultRequst;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;

public class HistoryOrderActivity extends BaseActivity implements
        View.OnClickListener, AlipayHandler.AlipayCallback {
	/**
	 * Order chosen with the pay button; checkAlipay builds the payment from it, and the notify
	 * request later reads its number, transaction id and amount from it.
	 */
	private QueryOrderResponse.OrderRecordItem mResponse;
	private ViewGroup mRoot;
	/**
	 * Selects what postRequest sends and how the response is handled; since the callbacks read it
	 * too, changing it while a request is in flight changes how that response is treated.
	 */
	private int mReqType = REQ_QUERY;
	private static final int REQ_QUERY = 0;
	private static final int REQ_CANCEL = 1;
	private static final int REQ_ALIPAY_NOTIFY = 2;
	/**
	 * Number of the order to cancel, taken from the cancel button's tag.
	 */
	private String mOrderNo;
	private AlipayHandler mHandler = new AlipayHandler();
	/**
	 * Notify attempts for the current payment, compared with
	 * PayResultActivity.ALIPAY_NOTIFY_MAX_COUNT in postRequest.
	 */
	private int mNotifyCount;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			mReqType = REQ_CANCEL;
			// Buttons carry their order record as the view tag; with no tag, mOrderNo is null when
			// the cancel request is built.
			QueryOrderResponse.OrderRecordItem item = (QueryOrderResponse.OrderRecordItem) v.getTag();
			if (item != null) {
				mOrderNo = item.getOrderNumber();
			} else {
				mOrderNo = null;
			}
			sendRequest();
		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.pay_alipay) {
			QueryOrderResponse.OrderRecordItem item = (QueryOrderResponse.OrderRecordItem) v
			        .getTag();
			mResponse = item;
			checkAlipay();
		} else if (v.getId() == R.id.order_info) {
			QueryOrderResponse.OrderRecordItem item = (QueryOrderResponse.OrderRecordItem) v
			        .getTag();
			
			// The whole order record goes to the detail screen as an Intent extra.
			Intent intent = new Intent(this, HistoryOrderDetailActivity.class);
			intent.putExtra(HistoryOrderDetailActivity.EXTRA_RESPONSE, item);
			startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_history_order,
		        container, false);

		// The cast requires the layout root to be a LinearLayout; order rows are added straight to
		// it.
		mRoot = (LinearLayout) view;

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set again here so the first request on create is the list query.
		mReqType = REQ_QUERY;
		sendRequest();
	}

	@Override
	protected void postRequest() throws Exception {
		Processor proc = new Processor();

		if (mReqType == REQ_QUERY) {
			QueryOrderResponse response = proc
			        .queryOrder(getApp());
			receiveResponse(response.getResult(), response.getOrders());
		} else if (mReqType == REQ_CANCEL) {
			CancelOrderRequest request = new CancelOrderRequest();
			request.setOrderNum(mOrderNo);
			CancelOrderResponse response = proc
			        .cancelOrder(request, getApp());
			receiveResponse(response.getResult(), response.getResult());
		} else if (mReqType == REQ_ALIPAY_NOTIFY) {
			// At ALIPAY_NOTIFY_MAX_COUNT or more, no notify request is sent and the handler gets a
			// message instead.
			if (mNotifyCount >= PayResultActivity.ALIPAY_NOTIFY_MAX_COUNT) {
				mHandler.sendEmptyMessage(AlipayHandler.MSG_NOTIFY_FAIL);
			} else {
				// Counted before sending, so with a limit of N and an error every time, N notify
				// requests go out for one payment: counts 0 to N-1 send, and count N triggers the
				// fail message.
				++mNotifyCount;
				PayOnlineResultRequst request = new PayOnlineResultRequst();
				request.setOrderNumber(mResponse.getOrderNumber());
				request.setTransactionID(mResponse.getTransactionID());
				request.setPayAmount(mResponse.getPayAmount());
				mLogger.v("request body:" + request);
				PayOnlineResultResponse response = proc
				        .onlinePayNotify(request, getApp());
				receiveResponse(response.getResult(), response);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onReceiveResponse(Object bo) {
		if (mReqType == REQ_QUERY) {
			List<QueryOrderResponse.OrderRecordItem> list = (List<QueryOrderResponse.OrderRecordItem>) bo;

			int index = 0;

			// Clears old rows first, so a reload after a cancel does not duplicate orders.
			mRoot.removeAllViews();
			for (QueryOrderResponse.OrderRecordItem item : list) {
				HistoryOrderItem itemView = new HistoryOrderItem(this);
				// The index counts up from 0 in list order.
				itemView.setValues(item, index++);

				itemView.getInfoView().setOnClickListener(this);
				
				mRoot.addView(itemView);
			}

			// The font is applied after all rows are added, so every new row gets it.
			FontManager.changeFont(getFont(), mRoot);
		} else if (mReqType == REQ_CANCEL) {
			showPrompt(R.string.success_cancel_order,
			        new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        // The list reloads only when the user presses the success prompt's
					        // button.
					        mReqType = REQ_QUERY;
					        sendRequest();
				        }
			        });
		} else if (mReqType == REQ_ALIPAY_NOTIFY) {
			PayOnlineResultResponse response = (PayOnlineResultResponse) bo;
			mLogger.i("onlinePayResponse:" + response);
		}
	}

	@Override
	protected void onErrorResponse(Result result) {
		// Cancel failures are prompted here. A failed notify is sent again, until postRequest gives
		// up and the user is told. A failed query shows nothing.
		if (mReqType == REQ_CANCEL) {
			promptErrorMsg(result);
		} else if (mReqType == REQ_ALIPAY_NOTIFY) {
			sendRequest();
		}
	}

	private List<QueryOrderResponse.OrderRecordItem> mockData() {
		List<QueryOrderResponse.OrderRecordItem> list = new ArrayList<QueryOrderResponse.OrderRecordItem>();
		long size = System.currentTimeMillis() % 20;
		for (int i = 0; i < size; i++) {
			QueryOrderResponse.OrderRecordItem info = new QueryOrderResponse.OrderRecordItem();
			info.setOrderNumber(String.valueOf(i * 13 / 9 + 34));
			info.setPayAmount(new BigDecimal(i * 311 / 13 + 34 + 13));
			info.setOrderStatus("1");
			info.setOrderTime((new Date()).toString());

			list.add(info);
		}

		return list;
	}

	@Override
	public void initTitleUI() {
		mTitleIcon.setImageResource(R.drawable.icon_selected);
		mTitleName.setText(R.string.history_order_title);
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
		        .inflate(R.layout.history_order_bottom, container, false);

		return view;
	}

	private void checkAlipay() {
		if (mResponse != null) {
			String pInfo = "";

			// Product names are joined with a trailing separator, e.g. Apple and Pear give
			// "Apple;Pear;", which is passed for both of the handler's text arguments.
			for (QueryOrderResponse.OrderProductItem p : mResponse.getOrderList()) {
				pInfo += p.getProductName();
				pInfo += ";";
			}
			mHandler.setCallback(this);
			mHandler.setActivity(this);
			mHandler.setOrderInfo(mResponse.getOrderNumber(), pInfo, pInfo,
			        mResponse.getPayAmount());
			mHandler.pay();
		} else {
			mLogger.w("empty order mResponse, cancel pay");
		}
	}

	@Override
	public void onAlipayResult(com.cylelin.android.pay.Result result) {
		// Only a successful payment starts the notify; other results do nothing here.
		if (result.ok()) {
			// The list holds many orders, so each payment gets its own notify attempts.
			mNotifyCount = 0;
			mReqType = REQ_ALIPAY_NOTIFY;
			sendRequest();
		}
	}

	@Override
	public void toastNotifyFail() {
		// The pending request is cancelled before the failure prompt is shown.
		cancelRequest();
		showPrompt(R.string.pay_result_alipay_fail);
	}
}
