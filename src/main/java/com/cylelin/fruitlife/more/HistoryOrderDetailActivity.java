/*
 * Shows one past order read from the launching intent: price breakdown, deductions, free products,
 * payment method, delivery slot, receiver and product list. The user can share the order or pay it
 * with Alipay. Both network calls go through the base class's sendRequest and postRequest cycle.
 * mNetType chooses which request postRequest builds and how onReceiveResponse and onErrorResponse
 * treat the reply, so it must be set before sendRequest is called. A successful Alipay payment
 * switches to notify mode, which reports the transaction to the server and is retried on error
 * until mNotifyCount reaches PayResultActivity.ALIPAY_NOTIFY_MAX_COUNT.
 */
package com.cylelin.fruitlife.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.FruitStoryShareActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.order.AlipayHandler;
import com.cylelin.fruitlife.order.PayResultActivity;
import com.cylelin.fruitlife.order.ShopingItemAdapter;

import java.math.BigDecimal;
import java.util.List;

import org.alrolor.android.framework.cache.CacheHelper;
import org.alrolor.android.framework.cview.CScrollView;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultRequst;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderResponse;

/**
 * Detail screen for one order record passed in through EXTRA_RESPONSE. It can share the order, or
 * pay it with Alipay when the order status is "1".
 */
public class HistoryOrderDetailActivity extends BaseActivity implements View.OnClickListener,
		AlipayHandler.AlipayCallback {
	/**
	 * The intent extra under this key must hold a Serializable QueryOrderResponse.OrderRecordItem.
	 * Without it, mResponse stays null and the screen keeps only the layout's default texts.
	 */
	public static final String EXTRA_RESPONSE = "order.response";

	private QueryOrderResponse.OrderRecordItem mResponse;
	/**
	 * Both are copied from mResponse in onCreateView. A null mReceiver hides the receiver, Alipay
	 * and pay-method sections.
	 */
	private OrderRequest.Payment.DeliveryPeriod mPeriod;
	private OrderRequest.ReceiverInfo mReceiver;

	private TextView tvTotal;
	private TextView tvSale;
	private TextView tvFreight;
	private TextView tvGivePoint;
	private TextView tvActual;
	private TextView tvActual2;
	private TextView tvPoint;
	private TextView tvBalance;
	private TextView tvEcoupon;
	private TextView tvFree;
	private TextView tvOrderNo;
	private ListView listShoppings;
	private ShopingItemAdapter adapterShoping;
	private View mSelfOrderWrapper;

	/**
	 * Selects the request kind for the shared postRequest, onReceiveResponse and onErrorResponse
	 * path. It starts as share.
	 */
	private static final int NET_SHARE = 0;
	private static final int NET_ALIPAY_NOTIFY = 1;
	private int mNetType = NET_SHARE;
	private ShareOrderResponse mShareResponse;
	private AlipayHandler mHandler = new AlipayHandler();
	/**
	 * Counts notify requests sent. It is only ever incremented here, so the cap applies across
	 * every payment made on this screen instance.
	 */
	private int mNotifyCount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// The guard is needed because postRequest reads mResponse.getOrderNumber() in share
			// mode without a null check.
			if (mResponse != null) {
				mNetType = NET_SHARE;
				sendRequest();
			}
			break;
		case R.id.pay_alipay:
			checkAlipay();
			break;
		case R.id.back:
			finish();
			break;
		default:
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_history_order_detail, container, false);
		listShoppings = (ListView) view.findViewById(R.id.listView);
		adapterShoping = new ShopingItemAdapter(this, getFont());
		tvOrderNo = (TextView) view.findViewById(R.id.order_num);
		tvTotal = (TextView) view.findViewById(R.id.order_total);
		tvActual = (TextView) view.findViewById(R.id.order_actual);
		tvActual2 = (TextView) view.findViewById(R.id.order_actual2);
		tvBalance = (TextView) view.findViewById(R.id.order_balance);
		tvEcoupon = (TextView) view.findViewById(R.id.order_ecoupon);
		tvFree = (TextView) view.findViewById(R.id.order_free);
		tvFreight = (TextView) view.findViewById(R.id.order_freight);
		tvGivePoint = (TextView) view.findViewById(R.id.order_givepoint);
		tvPoint = (TextView) view.findViewById(R.id.order_point);
		tvSale = (TextView) view.findViewById(R.id.order_sale);
		mSelfOrderWrapper = view.findViewById(R.id.self_order_wrapper);
		if (getIntent() != null) {
			// Every label below is filled only when the record is present.
			mResponse = (QueryOrderResponse.OrderRecordItem) getIntent().getSerializableExtra(EXTRA_RESPONSE);
			if (mResponse != null) {
				mPeriod = mResponse.getDeliveryPeriod();
				mReceiver = mResponse.getReceiverInfo();
				tvActual.setText(String.valueOf(mResponse.getPayAmount()));
				tvActual2.setText(String.valueOf(mResponse.getPayAmount()));
				QueryOrderResponse.DeductionPayRecord deduct = mResponse.getDeductionPay();
				// When the record has no deduction info, the balance, point and e-coupon labels
				// keep their layout text.
				if (deduct != null) {
					tvBalance.setText(getResources().getString(R.string.order_balance, deduct.getPayFromAccount()));
					tvPoint.setText(getResources().getString(R.string.order_point, deduct.getPayByPoint()));
					List<OrderResponse.PayByEcoupon> ecoupons = deduct.getPayByEcouponInfo();
					// Sums all e-coupon amounts with BigDecimal. For example, 5.00 and 10.50 give
					// 15.50; a null list gives 0.
					BigDecimal ecouponValue = BigDecimal.ZERO;
					if (ecoupons != null) {
						for (OrderResponse.PayByEcoupon ecoupon : ecoupons) {
							ecouponValue = ecouponValue.add(ecoupon.getAmount());
						}
					}
					tvEcoupon.setText(getResources().getString(R.string.order_ecoupon, ecouponValue));
				}
				tvTotal.setText(getResources().getString(R.string.order_total, mResponse.getTotalPrice()));
				tvFreight.setText(getResources().getString(R.string.cart_freight, mResponse.getFreight()));
				tvGivePoint.setText(getResources().getString(R.string.order_give_point, mResponse.getGivePoint()));
				tvOrderNo.setText(getResources().getString(R.string.order_detail_no, mResponse.getOrderNumber()));
				// Stays a single space when there are no promotion details or the free list is
				// null or empty. Otherwise each item is written as quantity, unit and name
				// followed by a space: quantity 2, unit "box", name "Apple" gives "2boxApple ".
				String freeString = " ";
				if (mResponse.getPromotionDetails() != null) {
					List<SettlementResponse.ProductFreeInfo> frees = mResponse.getPromotionDetails().getProductsFree();
					StringBuilder sb = new StringBuilder();
					if (frees != null && !frees.isEmpty()) {
						for (SettlementResponse.ProductFreeInfo info : frees) {
							sb.append(info.getQuantity());
							sb.append(info.getUnit());
							sb.append(info.getProductName());
							sb.append(" ");
						}
						freeString = sb.toString();
					}
				}
				tvFree.setText(getResources().getString(R.string.order_product_free, freeString));
				TextView tvPayMethod = (TextView) view.findViewById(R.id.pay_method);
				String[] payMethodText = getResources().getStringArray(R.array.pay_method_text);
				String[] payMethodValue = getResources().getStringArray(R.array.pay_method_value);
				String text = "";
				// pay_method_value and pay_method_text are parallel arrays matched by index. An
				// unmatched payment method leaves the label text empty.
				for (int i = 0; i < payMethodValue.length; i++) {
					if (payMethodValue[i].equals(mResponse.getPaymentMethod())) {
						text = payMethodText[i];
						break;
					}
				}
				tvPayMethod.setText(getResources().getString(R.string.pay_result_pay_method, text));
				View hint = view.findViewById(R.id.pay_alipay_hint);
				View icon = view.findViewById(R.id.pay_alipay);
				// Only status "1" shows the Alipay hint and pay button; every other status hides
				// them.
				if ("1".equals(mResponse.getOrderStatus())) {
					hint.setVisibility(View.VISIBLE);
					icon.setVisibility(View.VISIBLE);
				} else {
					hint.setVisibility(View.GONE);
					icon.setVisibility(View.GONE);
				}
				List<QueryOrderResponse.OrderProductItem> shopList = mResponse.getOrderList();
				ShopListAdapter adapter = new ShopListAdapter(this, getFont(), shopList);
				listShoppings.setAdapter(adapter);
			}
			if (mPeriod != null) {
				TextView tvShipTime = (TextView) view.findViewById(R.id.ship_time);
				String[] timeText = getResources().getStringArray(R.array.ship_time_text);
				// mPeriod.getIndex() is used directly as an index into ship_time_text, so it must
				// lie within that array's bounds.
				tvShipTime.setText(mPeriod.getDatePeriod() + " " + timeText[mPeriod.getIndex()]);
			}
			if (mReceiver != null) {
				TextView tvReceiverAddr = (TextView) view.findViewById(R.id.address_item_content);
				TextView tvReceiverName = (TextView) view.findViewById(R.id.address_item_name);
				TextView tvReceiverPhone = (TextView) view.findViewById(R.id.address_item_phone);
				tvReceiverAddr.setText(mReceiver.getAddress());
				tvReceiverName.setText(getResources().getString(R.string.ship_item_name, mReceiver.getName()));
				tvReceiverPhone.setText(getResources().getString(R.string.ship_item_phone, mReceiver.getPhoneNumber()));
			} else {
				// A record without receiver info also hides the pay-method and Alipay sections,
				// even if the status check above made the pay button visible.
				mSelfOrderWrapper.setVisibility(View.GONE);
				view.findViewById(R.id.pay_alipay_wrapper).setVisibility(View.GONE);
				view.findViewById(R.id.pay_method).setVisibility(View.GONE);
			}
		}
		CScrollView.setListViewHeightBasedOnChildren(listShoppings);
		return view;
	}

	@Override
	public void initTitleUI() {
		mTitleName.setText(R.string.pay_result_title);
		mTitleIcon.setImageResource(R.drawable.icon_selected);
		setTitleMode(TITLE_ICON | TITLE_NAME);
	}

	@Override
	protected void initBottomUI() {
		super.initBottomUI();
		// The cart entry is selected first and then the whole bottom menu is hidden.
		setBottomMenuSelection(MENU_CART);
		setBottomMenuVisible(View.GONE);
	}

	@Override
	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history_order_detail_bottom, container, false);
		return view;
	}

	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		// Share mode needs mResponse to be non-null, which onClick checks before sending.
		mLogger.i(String.format("mNetType:%d [%d:SHARE|%d:ALIPAY_NOTIFY", mNetType, NET_SHARE, NET_ALIPAY_NOTIFY));
		if (mNetType == NET_SHARE) {
			final ShareOrderRequest request = new ShareOrderRequest();
			request.setOrderNumber(mResponse.getOrderNumber());
			ShareOrderResponse response = proc.shareOrder(request, getApp());
			// Hands the result and the response object to the base class. The existing comment in
			// onErrorResponse shows that errors come back there.
			receiveResponse(response.getResult(), response);
		} else if (mNetType == NET_ALIPAY_NOTIFY) {
			if (mResponse != null) {
				// Once the cap is reached, no network call is made. MSG_NOTIFY_FAIL is posted to
				// the Alipay handler instead. With a cap of 3, calls one to three each send a
				// notify, and the fourth posts the failure.
				if (mNotifyCount >= PayResultActivity.ALIPAY_NOTIFY_MAX_COUNT) {
					mHandler.sendEmptyMessage(AlipayHandler.MSG_NOTIFY_FAIL);
				} else {
					++mNotifyCount;
					// The notify carries the record's order number, transaction ID and pay amount.
					PayOnlineResultRequst request = new PayOnlineResultRequst();
					request.setOrderNumber(mResponse.getOrderNumber());
					request.setTransactionID(mResponse.getTransactionID());
					request.setPayAmount(mResponse.getPayAmount());
					mLogger.v("request body:" + request);
					PayOnlineResultResponse response = proc.onlinePayNotify(request, getApp());
					receiveResponse(response.getResult(), response);
				}
			}
		}
	}

	@Override
	protected void onReceiveResponse(Object bo) {
		if (mNetType == NET_SHARE) {
			// Kept in a field because share() and internalShare() read it after this callback
			// returns.
			mShareResponse = (ShareOrderResponse) bo;
			share();
		} else if (mNetType == NET_ALIPAY_NOTIFY) {
			PayOnlineResultResponse response = (PayOnlineResultResponse) bo;
			// A successful notify is only logged; the screen does not change.
			mLogger.i("onlinePayResponse:" + response);
		}
	}

	@Override
	protected void onErrorResponse(Result result) {
		// Share failures are shown to the user. A failed payment notify is sent again, until
		// postRequest gives up and the user is told.
		if (mNetType == NET_SHARE) {
			promptErrorMsg(result);
		} else if (mNetType == NET_ALIPAY_NOTIFY) {
			sendRequest();
		}
	}

	/**
	 * Opens the share screen with two extras: the text (introduction plus page URL) and the
	 * picture URL.
	 */
	private void share() {
		if (mShareResponse != null) {
			Intent intent = new Intent(this, FruitStoryShareActivity.class);
			// A null introduction gives the text "null". The page URL follows on a new line.
			intent.putExtra("com.fruit.share.text",
					mShareResponse.getIntroduction() + "\n" + mShareResponse.getPageUrl());
			intent.putExtra("com.fruit.share.pic", mShareResponse.getPictureUrl());
			startActivity(intent);
		}
	}

	/**
	 * Builds a system share chooser. The stream is the cached file name for the picture URL, the
	 * subject is the introduction, and the text is the page URL. It reads mShareResponse without a
	 * null check, so a share response must already be stored.
	 */
	private void internalShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(CacheHelper.getFileNameFromUrl(mShareResponse.getPictureUrl())));
		intent.putExtra(Intent.EXTRA_SUBJECT, mShareResponse.getIntroduction());
		intent.putExtra(Intent.EXTRA_TEXT, mShareResponse.getPageUrl());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Renders the order's product rows. Row views are reused, and the font is applied only when a
	 * row is first inflated.
	 */
	private static class ShopListAdapter extends AbstractBaseAdapter<QueryOrderResponse.OrderProductItem> {

		public ShopListAdapter(Context context, Typeface font, List<QueryOrderResponse.OrderProductItem> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QueryOrderResponse.OrderProductItem p = getItem(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.pay_self_cart_item, null);
				applyFont(convertView);
			}
			TextView tvIndex = (TextView) convertView.findViewById(R.id.cart_item_index);
			TextView tvName = (TextView) convertView.findViewById(R.id.cart_item_name);
			TextView tvNum = (TextView) convertView.findViewById(R.id.cart_item_num);
			TextView tvUnit = (TextView) convertView.findViewById(R.id.cart_item_unit);
			TextView tvPrice = (TextView) convertView.findViewById(R.id.cart_item_price);

			// Positions are zero-based, so the first row (position 0) is labelled 1.
			tvIndex.setText(mContext.getResources().getString(R.string.cart_item_index, position + 1));
			tvName.setText(p.getProductName());
			tvPrice.setText(mContext.getResources().getString(R.string.cart_item_price, p.getPrice()));
			tvNum.setText(String.valueOf(p.getQuantity()));
			tvUnit.setText(p.getUnit());
			return convertView;
		}

	}

	private void checkAlipay() {
		if (mResponse != null) {
			// Joins product names, each followed by ";". For example, Apple and Pear give
			// "Apple;Pear;". This string is passed as both text arguments to setOrderInfo.
			String pInfo = "";
			for (QueryOrderResponse.OrderProductItem p : mResponse.getOrderList()) {
				pInfo += p.getProductName();
				pInfo += ";";
			}
			// The callback and activity are set before pay() so the payment result returns to
			// onAlipayResult on this screen.
			mHandler.setCallback(this);
			mHandler.setActivity(this);
			mHandler.setOrderInfo(mResponse.getOrderNumber(), pInfo, pInfo, mResponse.getPayAmount());
			mHandler.pay();
		} else {
			mLogger.w("empty order mResponse, cancel pay");
		}
	}

	@Override
	public void onAlipayResult(com.cylelin.android.pay.Result result) {
		// Only a successful payment starts the server notify; any other result does nothing here.
		if (result.ok()) {
			mNetType = NET_ALIPAY_NOTIFY;
			sendRequest();
		}
	}

	@Override
	public void toastNotifyFail() {
		// Cancels any pending request before prompting that the payment notify failed.
		cancelRequest();
		showPrompt(R.string.pay_result_alipay_fail);
	}

}
