/*
 * Lists the signed-in user's e-coupons. onCreate calls sendRequest at once, postRequest fetches
 * the coupons, and onReceiveResponse wraps the returned list in an adapter set on the ListView.
 * Each row shows a 1-based index, the coupon id and its amount, formatted through string
 * resources. The back button finishes the activity.
 */
package com.cylelin.fruitlife.more;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.AbstractBaseAdapter;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import java.util.List;

import org.zendatia.deliciousfruit.api.v1.bo.ECouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;

public class ECouponActivity extends BaseActivity implements View.OnClickListener {
	private TextView mAccount;
	private EcouponAdapter mAdapter;
	private ListView mListView;

	@Override
	public void onClick(View v) {
		if (R.id.back == v.getId()) {
			finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_ecoupon, container,
				false);
		mAccount = (TextView) view.findViewById(R.id.more_account);
		mAccount.setText(getApp().getUsername());
		mListView = (ListView) view.findViewById(R.id.listView);
		
		setContentWraperType(CONTENT_FLAT);
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fires the fetch as soon as the activity is created, so the list fills without user
		// action; no other place in this class sends a request.
		sendRequest();
	}

	@Override
	protected void postRequest() throws Throwable {
		Processor proc = new Processor();
		// The request is sent with no fields set.
		ECouponRequest request = new ECouponRequest();
		ECouponResponse response = proc
				.queryEcoupon(request, getApp());
		// The coupon list becomes the body argument, which onReceiveResponse casts back to a list.
		receiveResponse(response.getResult(), response.geteCoupons());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onReceiveResponse(Object bo) {
		// Unchecked cast: the list from geteCoupons must hold OrderResponse.PayByEcoupon items, or
		// the failure shows up later when a row reads one.
		List<OrderResponse.PayByEcoupon> list = (List<OrderResponse.PayByEcoupon>) bo;
		// A new adapter is built on each response, replacing any earlier one.
		mAdapter = new EcouponAdapter(this, getFont(), list);

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initTitleUI() {
		mTitleIcon.setImageResource(R.drawable.icon_selected);
		mTitleName.setText(R.string.coupon_title);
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

	private class EcouponAdapter extends AbstractBaseAdapter<OrderResponse.PayByEcoupon> {

		public EcouponAdapter(Context context, Typeface font,
				List<OrderResponse.PayByEcoupon> dataList) {
			super(context, font, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Rows are inflated only when there is no view to recycle, and the font is applied
			// only then; recycled rows keep the font from their first inflation.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.ecoupon_item,
						null);

				applyFont(v);
			}

			OrderResponse.PayByEcoupon obj = getItem(position);

			TextView index = (TextView) v.findViewById(R.id.cart_item_index);
			TextView id = (TextView) v.findViewById(R.id.ecoupon_id);
			TextView amount = (TextView) v.findViewById(R.id.ecoupon_amount);

			// The index is shown 1-based: position 0 displays as 1, position 4 as 5.
			index.setText(ECouponActivity.this.getString(R.string.cart_item_index, position + 1));
			id.setText(ECouponActivity.this.getString(R.string.ecoupon_item_id, obj.getId()));
			// The amount is passed to the format string as its toString text.
			amount.setText(ECouponActivity.this.getString(R.string.ecoupon_item_amount,
					obj.getAmount().toString()));

			return v;
		}
	}
}
