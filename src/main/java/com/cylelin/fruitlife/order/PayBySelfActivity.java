/*
 * Drives the self-payment checkout screen: it shows the settlement figures passed in by the cart,
 * collects receiver, e-coupon, payment method, delivery date and time, balance and credit, and
 * submits the order. Network work is sequenced through mNetType: postRequest picks the call for
 * the current value, and onReceiveResponse or onErrorResponse read the same field to decide what
 * the reply means, so it must not change between a request and its reply. On start the coupon
 * fetch runs, and a receiver fetch follows whether it succeeds or fails. Submitting passes
 * checkInfo, builds the request from the spinners' selected positions and the parallel value
 * arrays, and on success opens PayResultActivity.
 */
package com.cylelin.fruitlife.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.more.AddressActivity;
import com.cylelin.fruitlife.more.AddressAddActivity;
import com.cylelin.fruitlife.more.AddressItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.alrolor.android.framework.common.FontManager;
import org.alrolor.android.framework.cview.CScrollView;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;

public class PayBySelfActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values for mNetType. postRequest, onReceiveResponse and onErrorResponse each branch on them,
	 * so a new request kind needs a branch in each place it should be handled.
	 */
	private static final int REQUEST_RECEIVER = 1;
	private static final int REQUEST_ECOUPON = 2;
	private static final int REQUEST_SUBMIT = 3;
	/**
	 * Number of delivery days offered, counted from tomorrow; initShipDate sizes both date arrays
	 * with it.
	 */
	private static final int SHIP_DATE_COUNT = 7;

	private ListView mShoppingListView;
	private ShopingItemAdapter mShoppingAdapter;
	private Spinner mReceiverSpinner;
	private Spinner mPaymethodSpinner;
	private PayAdapter mPaymethodAdapter;
	/**
	 * Starts as the e-coupon fetch so that the first sendRequest from onCreate loads coupons, and
	 * the receiver fetch follows from onReceiveResponse or onErrorResponse. Every sendRequest runs
	 * whichever request this holds, so set it before each call.
	 */
	private int mNetType = REQUEST_ECOUPON;
	private Spinner mEconponSpinner;
	private ECouponAdapter mEcouponAdapter;
	private TextView mEcouponText;
	/**
	 * The coupon applied to the order, or null for none. It is either an entry from the loaded
	 * list or, when a code is typed into the dialog, a new object carrying only that id.
	 */
	private OrderResponse.PayByEcoupon mSelectEcoupon;
	private Spinner mShipDateSpinner;
	private Spinner mShipTimeSpinner;
	private EditText mBalanceEdit;
	private EditText mCreditEdit;
	/**
	 * The ship arrays form parallel pairs: the text array is what a spinner shows, and the value
	 * array at the same position is what goes into the request.
	 */
	private String[] mShipTimeTextArray;
	private String[] mShipTimeValueArray;
	private String[] mShipDateTextArray;
	private String[] mShipDateValueArray;
	/**
	 * Holds the payment method value sent to the server for each entry of mPaymethodTextArray,
	 * matched by position.
	 */
	private String[] mPaymodValueArray;
	private String[] mPaymethodTextArray;
	private ShipTimeAdapter mShipTimeAdapter;
	private ShipTimeAdapter mShipDateAdapter;
	/**
	 * Set when the coupon dialog opens and cleared by mEcouponDialogClick after it dismisses the
	 * dialog.
	 */
	private Dialog mEcouponDialog;
	/**
	 * Filled by the coupon response; DialogEcouponAdapter takes it as its data each time a dialog
	 * opens.
	 */
	private List<OrderResponse.PayByEcoupon> mEcouponList;
	private long mShipDate;
	private String mTransactionID;
	/**
	 * The receiver the order goes to. onActivityResult sets it from the address screens, checkInfo
	 * overwrites it with the spinner selection, and onReceiveResponse reads it to reselect after a
	 * refetch.
	 */
	private AllReceiversResponse.ReceiverBo mReceiver;
	/**
	 * Built during submit and kept so the same delivery period can be passed to PayResultActivity
	 * on success.
	 */
	private OrderRequest.Payment.DeliveryPeriod mPeriod;
	private TextView mShipDateView;
	private SettlementResponse mSettlement;
	private TextView tvReceiver;

	private List<AllReceiversResponse.ReceiverBo> mockReceivers() {
		List<AllReceiversResponse.ReceiverBo> receivers = new ArrayList<AllReceiversResponse.ReceiverBo>(
				4);
		for (int i = 0; i < 4; i++) {
			AllReceiversResponse.ReceiverBo receiver = new AllReceiversResponse.ReceiverBo();
			receiver.setAddress("示例路1号");
			receiver.setName("张三");
			receivers.add(receiver);
		}
		return receivers;
	}

	private OrderResponse mockResponse() {
		OrderResponse response = new OrderResponse();

		return response;
	}

	private List<OrderResponse.PayByEcoupon> mockECoupon() {
		List<OrderResponse.PayByEcoupon> eCoupons = new ArrayList<OrderResponse.PayByEcoupon>();
		for (int i = 0; i < 4; i++) {
			OrderResponse.PayByEcoupon eCoupon = new OrderResponse.PayByEcoupon();
			eCoupon.setAmount(BigDecimal.valueOf(10));
			eCoupon.setId("20131455XX");
			eCoupons.add(eCoupon);
		}
		return eCoupons;
	}

	@Override
	public void onClick(View v) {
		// Submit only sends if validation passes. Both address buttons use one request code, and
		// only address_edit opens AddressActivity in selection mode.
		if (v.getId() == R.id.submit) {
			if (checkInfo()) {
				mNetType = REQUEST_SUBMIT;
				sendRequest();
			}
		} else if (v.getId() == R.id.add) {
			Intent intent = new Intent(this, AddressAddActivity.class);
			startActivityForResult(intent, REQ_CODE_ADD_ADDRESS);
		} else if (v.getId() == R.id.address_edit) {
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra(AddressActivity.EXTRA_SELECT, true);
			startActivityForResult(intent, REQ_CODE_ADD_ADDRESS);
		} else if (v.getId() == R.id.ecoupon_select) {
			popupEcoupon();
		}
	}

	/**
	 * Request code for both address screens, so onActivityResult treats a result from either the
	 * same way.
	 */
	private static final int REQ_CODE_ADD_ADDRESS = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replaces the entry with the returned receiver's id in the current adapter and selects
		// it, so the spinner shows the edit at once. An added address matches no entry here; the
		// refetch that follows brings it in, and onReceiveResponse then decides the selection.
		if (requestCode == REQ_CODE_ADD_ADDRESS && resultCode == RESULT_OK) {
			mReceiver = (AllReceiversResponse.ReceiverBo) data
					.getSerializableExtra(AddressActivity.EXTRA_ADDRESS);
			ReceiverAdapter receiverAdapter = (ReceiverAdapter) mReceiverSpinner.getAdapter();
			if (receiverAdapter != null) {
				int count = receiverAdapter.getCount();
				for (int i = 0; i < count; i++) {
					if (receiverAdapter.getItem(i).getId().equals(mReceiver.getId())) {
						mReceiverSpinner.setSelection(i, true);
						receiverAdapter.getDataList().set(i, mReceiver);
						receiverAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			// 重新拉去收获地址填充
			mNetType = REQUEST_RECEIVER;
			sendRequest();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pay_self, container, false);
		Intent intent = getIntent();
		// The transaction id and settlement come from the cart screen; without a settlement the
		// summary views keep their layout text.
		if (intent != null) {
			mTransactionID = intent.getStringExtra(CartActivity.EXTRA_TRANSID);
			mSettlement = (SettlementResponse) intent.getSerializableExtra(CartActivity.EXTRA_SETTLEMENT);
			if (mSettlement != null) {
				TextView orderTotal = (TextView) view.findViewById(R.id.order_total);
				TextView orderActual = (TextView) view.findViewById(R.id.order_actual);
				TextView orderBalance = (TextView) view.findViewById(R.id.order_balance);
				TextView orderEcoupon = (TextView) view.findViewById(R.id.order_ecoupon);
				TextView orderFree = (TextView) view.findViewById(R.id.order_free);
				TextView orderFreight = (TextView) view.findViewById(R.id.order_freight);
				TextView orderGivepoint = (TextView) view.findViewById(R.id.order_givepoint);
				TextView orderPoint = (TextView) view.findViewById(R.id.order_point);
				TextView orderSale = (TextView) view.findViewById(R.id.order_sale);

				orderTotal.setText(getResources().getString(R.string.order_total,
						mSettlement.getTotalPrice()));
				orderActual.setText(mSettlement.getActualAmount().toPlainString());
				// The discount is the sum of the product and total promotions' price-off. If any
				// object in either chain is null, the catch keeps whatever was added so far: with
				// no product promotion the first add throws and priceOff stays zero even when a
				// total promotion exists.
				BigDecimal priceOff = BigDecimal.ZERO;
				try {
					priceOff = priceOff.add(mSettlement.getPromotionInfo().getPromotionForProduct()
							.getPriceOff());
					priceOff = priceOff.add(mSettlement.getPromotionInfo().getPromotionForTotal()
							.getPriceOff());
				} catch (Exception e) {
					mLogger.w("exception while compute price off info.");
				}
				orderSale.setText(getResources().getString(R.string.order_priceoff, priceOff));

				orderGivepoint.setText(getResources().getString(R.string.order_give_point,
						mSettlement.getGivePoint()));
				orderFreight.setText(getResources().getString(R.string.cart_freight,
						mSettlement.getFreightPay()));

				TextView deliveryFreight = (TextView) view.findViewById(R.id.freight);
				deliveryFreight.setText(getResources().getString(R.string.cart_freight,
						mSettlement.getFreightPay()));

				SettlementResponse.PromotionInfo pi = mSettlement.getPromotionInfo();
				SettlementResponse.PromotionDetails promotion = null;
				// Lists free gifts from the total promotion first, then the product promotion,
				// each as name, quantity and unit followed by a semicolon, so two gifts give
				// something like "Apple2kg;Pear1box;". An empty result shows the none string
				// instead.
				String free = "";
				if (pi != null) {
					promotion = pi.getPromotionForTotal();
					if (promotion != null) {
						List<SettlementResponse.ProductFreeInfo> pf = promotion.getProductsFree();
						if (pf != null) {
							for (SettlementResponse.ProductFreeInfo p : pf) {
								free += p.getProductName() + p.getQuantity() + p.getUnit();
								free += ";";
							}
						}
					}
					promotion = pi.getPromotionForProduct();
					if (promotion != null) {
						List<SettlementResponse.ProductFreeInfo> pf = promotion.getProductsFree();
						if (pf != null) {
							for (SettlementResponse.ProductFreeInfo p : pf) {
								free += p.getProductName() + p.getQuantity() + p.getUnit();
								free += ";";
							}
						}
					}
				}
				if (free.length() == 0) {
					free = getString(R.string.order_product_free_none);
				}
				orderFree.setText(getString(R.string.order_product_free, free));
			}
		}
		mLogger.i("transactionID is : " + mTransactionID);

		mShoppingListView = (ListView) view.findViewById(R.id.listView);
		mShoppingAdapter = new ShopingItemAdapter(this, getFont());

		mShoppingListView.setAdapter(mShoppingAdapter);
		mReceiverSpinner = (Spinner) view.findViewById(R.id.spinner_receiver);
		// Swallow touches while there are no receivers to choose from
		mReceiverSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean touch = false;
				if (mReceiverSpinner.getAdapter() == null || mReceiverSpinner.getAdapter().isEmpty()) {
					touch = true;
				}
				return touch;
			}
		});
		mEconponSpinner = (Spinner) view.findViewById(R.id.spinner_ecoupon);
		mEcouponAdapter = new ECouponAdapter(this, getFont());
		mEconponSpinner.setAdapter(mEcouponAdapter);
		mEcouponText = (TextView) view.findViewById(R.id.ecoupon_select);

		mPaymethodSpinner = (Spinner) view.findViewById(R.id.spinner_pay);
		mPaymethodTextArray = getResources().getStringArray(R.array.pay_method_text);
		mPaymodValueArray = getResources().getStringArray(R.array.pay_method_value);
		// One PayInfo per text entry; the value array must be at least as long as the text array,
		// or this loop runs past its end.
		List<PayInfo> infoList = new ArrayList<PayInfo>(mPaymethodTextArray.length);
		for (int i = 0; i < mPaymethodTextArray.length; i++) {
			PayInfo info = new PayInfo(mPaymethodTextArray[i], mPaymodValueArray[i]);
			infoList.add(info);
		}
		mPaymethodAdapter = new PayAdapter(this, getFont(), infoList);
		mPaymethodSpinner.setAdapter(mPaymethodAdapter);

		mShipDateSpinner = (Spinner) view.findViewById(R.id.spinner_ship_date);
		mShipTimeSpinner = (Spinner) view.findViewById(R.id.spinner_ship_time);
		mShipTimeTextArray = getResources().getStringArray(R.array.ship_time_text);
		mShipTimeValueArray = getResources().getStringArray(R.array.ship_time_value);
		// Ship time options are fixed from resources, unlike ship dates, which initShipDate
		// rebuilds on every resume.
		mShipTimeAdapter = new ShipTimeAdapter(this, getFont(), Arrays.asList(mShipTimeTextArray));
		mShipTimeSpinner.setAdapter(mShipTimeAdapter);

		mBalanceEdit = (EditText) view.findViewById(R.id.use_balance);
		mCreditEdit = (EditText) view.findViewById(R.id.use_credit);

		CScrollView.setListViewHeightBasedOnChildren(mShoppingListView);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so the dates follow the current day. Replacing the adapter
		// returns the date spinner to its first entry, so the chosen one (none before the first
		// build) is selected again.
		int date = mShipDateSpinner.getSelectedItemPosition();
		initShipDate();
		mShipDateSpinner.setSelection(Math.max(date, 0));
	}

	/**
	 * Fills the date spinner with the next seven days, today excluded, because the calendar is
	 * advanced before each format. The display text uses the format from resources, while the
	 * value keeps the current clock time with only the day moved: run at 15:30:12, every value
	 * ends in 15:30:12.
	 */
	private void initShipDate() {
		SimpleDateFormat textSdf = new SimpleDateFormat(getResources().getString(
				R.string.pay_self_ship_date_format));
		SimpleDateFormat valueSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> textList = new ArrayList<String>(SHIP_DATE_COUNT);
		List<String> valueList = new ArrayList<String>(SHIP_DATE_COUNT);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		for (int i = 0; i < SHIP_DATE_COUNT; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			textList.add(textSdf.format(c.getTime()));
			valueList.add(valueSdf.format(c.getTime()));
		}

		// These arrays replace the previous ones, so wraperOrderRequest reads the dates from the
		// latest build.
		mShipDateTextArray = textList.toArray(new String[SHIP_DATE_COUNT]);
		mShipDateValueArray = valueList.toArray(new String[SHIP_DATE_COUNT]);

		mShipDateAdapter = new ShipTimeAdapter(this, getFont(), textList);
		mShipDateSpinner.setAdapter(mShipDateAdapter);
	}

	@Override
	public void initTitleUI() {
		setTitleMode(TITLE_BACK | TITLE_NAME);
		mTitleName.setText(R.string.pay_self_title);
	}

	@Override
	protected void initBottomUI() {
		super.initBottomUI();
		// Marks the cart entry as current and then hides the whole bottom menu on this screen.
		setBottomMenuSelection(MENU_CART);
		setBottomMenuVisible(View.GONE);
	}

	@Override
	protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The bottom bar holds the submit button, whose clicks go to this activity's onClick.
		View view = inflater.inflate(R.layout.pay_self_bottom, container, false);
		View submit = view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		return view;
	}

	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		if (mNetType == REQUEST_RECEIVER) {
			AllReceiversResponse res = proc.getAllReceivers(getApp());
			receiveResponse(res.getResult(), res.getReceivers());
		} else if (mNetType == REQUEST_ECOUPON) {
			ECouponRequest request = new ECouponRequest();
			ECouponResponse response = proc.queryEcoupon(request, getApp());
			receiveResponse(response.getResult(), response.geteCoupons());
		} else if (mNetType == REQUEST_SUBMIT) {
			// Built from the current selections, so checkInfo must have passed first for mReceiver
			// to be set.
			OrderRequest request = wraperOrderRequest();
			OrderResponse response = proc.userOrder(request, getApp());
			receiveResponse(response.getResult(), response);
		}
	}

	/**
	 * Validates before submit and also refreshes mReceiver from the spinner, so the order uses the
	 * visible selection. Credit may be blank, meaning 0; otherwise it must parse as an int and be
	 * a multiple of 100, so 300 passes and 250 leaves 50 and is rejected. A null receiver, as with
	 * an empty spinner, fails too. Each failure shows its own toast.
	 */
	private boolean checkInfo() {
		mReceiver = (AllReceiversResponse.ReceiverBo) mReceiverSpinner.getSelectedItem();

		String strCredit = mCreditEdit.getText().toString().trim();
		String strBalance = mBalanceEdit.getText().toString().trim();

		int credit = 0;
		if (strCredit.length() > 0) {
			try {
				credit = Integer.parseInt(strCredit);
			} catch (NumberFormatException e) {
				showToast(R.string.pay_self_not_integer);
				return false;
			}
		}

		int remainder = credit % 100;
		if (remainder != 0) {
			showToast(R.string.pay_seft_not_100_times);
			return false;
		}

		if (mReceiver == null) {
			showToast(R.string.pay_self_not_full_input);
			return false;
		}
		return true;
	}

	/**
	 * Turns the screen state into an OrderRequest: each cart line becomes an item of product id
	 * and quantity, the selected coupon becomes the single coupon payment, balance and credit come
	 * from the text fields, and receiver fields are copied from mReceiver.
	 */
	private OrderRequest wraperOrderRequest() {
		OrderRequest request = new OrderRequest();
		List<ShopProduct> products = mShoppingAdapter.getList();
		int count = products.size();
		List<OrderRequest.OrderItem> orderList = new ArrayList<OrderRequest.OrderItem>(count);
		for (int i = 0; i < count; i++) {
			ShopProduct product = products.get(i);
			OrderRequest.OrderItem item = new OrderRequest.OrderItem();
			item.setProductId(product.getProductId());
			item.setQuantity(product.getQuantity());
			orderList.add(item);
		}
		request.setOrderList(orderList);

		mLogger.v("order:" + orderList);

		OrderResponse.PayByEcoupon pec = mSelectEcoupon;

		mLogger.v("ecoupon:" + pec);
		mLogger.v("pay method " + mPaymethodTextArray[mPaymethodSpinner.getSelectedItemPosition()]);

		OrderRequest.Payment payment = new OrderRequest.Payment();
		if (pec != null) {
			List<OrderRequest.Payment.ECouponPay> ecoupons = new ArrayList<OrderRequest.Payment.ECouponPay>();
			OrderRequest.Payment.ECouponPay ep = new OrderRequest.Payment.ECouponPay(pec.getId(),
					pec.getAmount());
			ecoupons.add(ep);
			payment.seteCoupon(ecoupons);
		}
		String strCredit = mCreditEdit.getText().toString().trim();
		String strBalance = mBalanceEdit.getText().toString().trim();

		mLogger.v("use credit " + strCredit);
		mLogger.v("use balance " + strBalance);

		// A blank balance is sent as zero, while a blank credit leaves the points field unset.
		if (strBalance.length() == 0) {
			payment.setPayAmountFromAccount(BigDecimal.ZERO);
		} else {
			payment.setPayAmountFromAccount(new BigDecimal(strBalance));
		}
		if (strCredit.length() > 0) {
			payment.setPayPonit(Integer.valueOf(strCredit));
		}

		// Payment method, date and time are looked up in the value arrays by the spinners'
		// selected positions, which line up with the text shown.
		payment.setPaymentMethod(mPaymodValueArray[mPaymethodSpinner.getSelectedItemPosition()]);
		request.setPayment(payment);
		OrderRequest.OrderRequestReceiver receiver = new OrderRequest.OrderRequestReceiver();
		receiver.setAddress(mReceiver.getAddress());
		receiver.setCity(mReceiver.getCity());
		receiver.setDistrict(mReceiver.getDistrict());
		receiver.setId(mReceiver.getId());
		receiver.setName(mReceiver.getName());
		receiver.setPhoneNumber(mReceiver.getPhoneNumber());
		receiver.setProvince(mReceiver.getProvince());
		request.setReceiverInfo(receiver);

		request.setTransactionID(mTransactionID);
		request.setOrderType("0");

		mPeriod = new OrderRequest.Payment.DeliveryPeriod();

		String date = mShipDateValueArray[mShipDateSpinner.getSelectedItemPosition()];
		mPeriod.setDatePeriod(date);
		// The time index is stored in the period and then used to fetch the matching time value,
		// so both fields describe the same option.
		mPeriod.setIndex(mShipTimeSpinner.getSelectedItemPosition());
		mPeriod.setTimePeriod(mShipTimeValueArray[mPeriod.getIndex()]);
		request.setDeliveryPeriod(mPeriod);

		mLogger.v("mNetType:" + request);

		return request;
	}

	@Override
	protected void onReceiveResponse(Object data) {
		// A new adapter is set on each receiver fetch, which also replaces any entry edited in
		// onActivityResult.
		if (mNetType == REQUEST_RECEIVER) {
			List<AllReceiversResponse.ReceiverBo> receivers = (List<AllReceiversResponse.ReceiverBo>) data;
			ReceiverAdapter adapter = new ReceiverAdapter(this, getFont(), receivers);
			mReceiverSpinner.setAdapter(adapter);
			// An empty list still gets an adapter, so the touch listener sees it as empty and
			// keeps the spinner closed.
			if (receivers.isEmpty()) {
				showToast(R.string.pay_self_receiver_get_error);
			} else {
				for (int i = 0; i < receivers.size(); i++) {
					AllReceiversResponse.ReceiverBo receiver = receivers.get(i);
					// After a refetch, this reselects the held receiver by id. With none held yet,
					// or a new one (id -1, which the server makes the default), it falls back to
					// the first entry whose isDefault is 1. If neither matches, the spinner keeps
					// the selection the new adapter gives it.
					if (mReceiver != null && mReceiver.getId() != -1) {
						if (mReceiver.getId().equals(receiver.getId())) {
							mLogger.v("set new address " + receiver.getId());
							mReceiverSpinner.setSelection(i, true);
							break;
						}
					} else if (receiver.getIsDefault() == AddressItem.DEFAULT) {
						mLogger.v("set default address " + receiver.getId());
						mReceiverSpinner.setSelection(i, true);
						break;
					}
				}
			}
		} else if (mNetType == REQUEST_ECOUPON) {
			List<OrderResponse.PayByEcoupon> list = (List<OrderResponse.PayByEcoupon>) data;
			// Coupons fill the spinner and are also kept in mEcouponList for the dialog.
			mEcouponAdapter.setDataList(list);
			mEcouponAdapter.notifyDataSetChanged();

			// This chains the receiver fetch after the coupons arrive; onErrorResponse chains it
			// after a failed coupon fetch.
			mNetType = REQUEST_RECEIVER;
			mEcouponList = list;
			sendRequest();

		} else if (mNetType == REQUEST_SUBMIT) {
			// On success the order response, the receiver and the delivery period go to
			// PayResultActivity.
			OrderResponse response = (OrderResponse) data;
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra(PayResultActivity.EXTRA_RESPONSE, response);
			intent.putExtra(AddressActivity.EXTRA_ADDRESS, mReceiver);
			intent.putExtra(PayResultActivity.EXTRA_PERIOD, mPeriod);
			startActivity(intent);
		}
	}

	@Override
	protected void onErrorResponse(Result result) {
		// A failed submit shows the server's message. A failed receiver fetch is not handled here,
		// so the spinner keeps its previous adapter, or none.
		if (mNetType == REQUEST_SUBMIT) {
			promptErrorMsg(result);
		} else if (mNetType == REQUEST_ECOUPON) {
			// Without coupons the order can still be placed, so the receivers are fetched anyway.
			mNetType = REQUEST_RECEIVER;
			sendRequest();
		}
	}

	/**
	 * Each row shows a receiver's address, name and phone; a row view is inflated and given the
	 * font once, then rebound on reuse.
	 */
	private class ReceiverAdapter extends AbstractBaseAdapter<AllReceiversResponse.ReceiverBo> {
		public ReceiverAdapter(Context context, Typeface font, List<AllReceiversResponse.ReceiverBo> list) {
			super(context, font, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AllReceiversResponse.ReceiverBo item = getItem(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.address_info, null);
				applyFont(convertView);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.address_item_content);
			tv.setText(item.getAddress());

			tv = (TextView) convertView.findViewById(R.id.address_item_name);
			tv.setText(item.getName());

			tv = (TextView) convertView.findViewById(R.id.address_item_phone);
			tv.setText(item.getPhoneNumber());

			return convertView;
		}
	}

	/**
	 * Position 0 is drawn as the coupon hint instead of its item, so the list's first coupon is
	 * never shown with its id. Content is set only when a view is created; a passed convertView is
	 * returned unchanged.
	 */
	private class ECouponAdapter extends AbstractBaseAdapter<OrderResponse.PayByEcoupon> {
		public ECouponAdapter(Context context, Typeface font) {
			super(context, font);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				if (position > 0) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_self_ecoupon_spinner,
							null);
					OrderResponse.PayByEcoupon info = getItem(position);
					TextView tv = (TextView) convertView.findViewById(R.id.ecoupon_id);
					tv.setText(info.getId());

					tv = (TextView) convertView.findViewById(R.id.ecoupon_amount);
					tv.setText(info.getAmount().toString());
					applyFont(convertView);
				} else {
					TextView tv = new TextView(mContext);
					tv.setText(R.string.pay_self_use_ecoupon_hint);
					FontManager.changeSize(PayBySelfActivity.this.getApp().getFontSize(), tv);
					FontManager.changeFont(PayBySelfActivity.this.getFont(), tv);
					convertView = tv;
				}
			}
			return convertView;
		}

		/**
		 * Takes the superclass drop-down row and raises its minimum height to the list-item
		 * dimension.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			view.setMinimumHeight(PayBySelfActivity.this.getResources().getDimensionPixelOffset(
					R.dimen.more_list_item_height));
			return view;
		}
	}

	/**
	 * Backs the coupon dialog with mEcouponList as it stands when the dialog opens. Rows are
	 * numbered from 1, and each select button carries its coupon as a tag for mEcouponDialogClick.
	 */
	private class DialogEcouponAdapter extends AbstractBaseAdapter<OrderResponse.PayByEcoupon> {
		public DialogEcouponAdapter(Context context, Typeface font) {
			super(context, font, mEcouponList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ecoupon_dialog_item, null);
				applyFont(convertView);
			}
			OrderResponse.PayByEcoupon info = getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.cart_item_index);
			tv.setText(PayBySelfActivity.this.getString(R.string.cart_item_index, position + 1));

			tv = (TextView) convertView.findViewById(R.id.ecoupon_id);
			tv.setText(PayBySelfActivity.this.getString(R.string.ecoupon_item_id, info.getId()));

			tv = (TextView) convertView.findViewById(R.id.ecoupon_amount);
			tv.setText(PayBySelfActivity.this.getString(R.string.ecoupon_item_amount,
					info.getAmount().toString()));

			View selectBtn = convertView.findViewById(R.id.select);
			selectBtn.setTag(info);
			selectBtn.setOnClickListener(mEcouponDialogClick);
			return convertView;
		}
	}

	/**
	 * Rows use the payment-method layout: the closed spinner shows the name with the selected
	 * icon, and drop-down rows get the navigation icon and the list-item minimum height.
	 */
	private class PayAdapter extends AbstractBaseAdapter<PayInfo> {
		public PayAdapter(Context context, Typeface font, List<PayInfo> list) {
			super(context, font, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_self_pay_method, null);
				applyFont(convertView);
			}
			PayInfo info = getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(info.getName());
			ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			iv.setImageResource(R.drawable.icon_selected);
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			view.setMinimumHeight(PayBySelfActivity.this.getResources().getDimensionPixelOffset(
					R.dimen.more_list_item_height));
			ImageView iv = (ImageView) view.findViewById(R.id.icon);
			iv.setImageResource(R.drawable.nav_item_icon);
			return view;
		}
	}

	/**
	 * Shared handler for both ways of choosing a coupon in the dialog. From submit, the tag is the
	 * typed code: non-blank builds a coupon with only that id, blank clears the selection. From a
	 * row's select button, the tag is the listed coupon. Either way the dialog closes, its
	 * reference is dropped and the label shows the id or the hint.
	 */
	private View.OnClickListener mEcouponDialogClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.submit) {
				String code = (String) v.getTag();
				if (code.trim().length() > 0) {
					mSelectEcoupon = new OrderResponse.PayByEcoupon();
					mSelectEcoupon.setId(code);
				} else {
					mSelectEcoupon = null;
				}
			} else if (v.getId() == R.id.select) {
				mSelectEcoupon = (OrderResponse.PayByEcoupon) v.getTag();
			}
			mEcouponDialog.dismiss();
			mEcouponDialog = null;
			mEcouponText.setText(mSelectEcoupon == null ? getString(R.string.pay_self_use_ecoupon_hint)
					: mSelectEcoupon.getId());
		}
	};

	/**
	 * Builds a fresh dialog on each call. The submit listener copies the typed text into the
	 * button's tag before calling the shared handler, which is how that handler receives the code.
	 * Gravity is set after show, placing the window at the right edge.
	 */
	private void popupEcoupon() {
		View contentView = getLayoutInflater().inflate(R.layout.ecoupon_dialog, null);
		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		View submit = contentView.findViewById(R.id.submit);
		EditText id = (EditText) contentView.findViewById(R.id.editText1);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit.setTag(id.getText().toString());
				mEcouponDialogClick.onClick(submit);
			}
		});
		DialogEcouponAdapter adapter = new DialogEcouponAdapter(this, getFont());
		listView.setAdapter(adapter);
		FontManager.changeFont(getFont(), contentView);
		Dialog dialog = new Dialog(this, R.style.EcouponDialog);
		dialog.setContentView(contentView);
		mEcouponDialog = dialog;
		dialog.show();
		dialog.getWindow().setGravity(Gravity.RIGHT);
	}

	/**
	 * Pairs a display name with the payment method value inherited from OrderRequest.Payment. The
	 * name getter is marked JsonIgnore so Jackson leaves the name out if the object is serialized.
	 */
	private static class PayInfo extends OrderRequest.Payment implements Serializable {
		public PayInfo(String name, String value) {
			setPaymentMethod(value);
			this.name = name;
		}

		@JsonIgnore
		public String getName() {
			return name;
		}

		private String name;
		private static final long serialVersionUID = 8461635457997921471L;
	}

	/**
	 * ArrayAdapter over plain strings that puts each text into R.id.name of the payment-method
	 * layout and applies the screen font to each row, and to the whole parent for drop-down rows.
	 */
	private class PayMethodAdapter extends ArrayAdapter<String> {
		public PayMethodAdapter(Context context, String[] values) {
			super(context, R.layout.pay_self_pay_method, R.id.name, values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			FontManager.changeFont(getFont(), view);
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			FontManager.changeFont(getFont(), parent);
			return super.getDropDownView(position, convertView, parent);
		}
	}

	/**
	 * Serves both the ship time and ship date spinners over a list of display strings; the closed
	 * view shows the selected icon, drop-down rows the navigation icon and the list-item minimum
	 * height.
	 */
	private class ShipTimeAdapter extends AbstractBaseAdapter<String> {
		public ShipTimeAdapter(Context context, Typeface font, List<String> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_self_ship_time, null);
				applyFont(convertView);
			}
			String info = getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(info);

			ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			iv.setImageResource(R.drawable.icon_selected);
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			view.setMinimumHeight(PayBySelfActivity.this.getResources().getDimensionPixelOffset(
					R.dimen.more_list_item_height));
			ImageView iv = (ImageView) view.findViewById(R.id.icon);
			iv.setImageResource(R.drawable.nav_item_icon);
			return view;
		}
	}
}
