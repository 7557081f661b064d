/*
 * Footer under the cart list that shows a settlement: total, freight, amount to pay, free products
 * and promotion tips. It inflates its own layout into itself and stays hidden until setBo is
 * called. Each setBo call first clears the promotion rows added before, so repeated settlements
 * don't pile up rows.
 */
package com.cylelin.fruitlife.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.R;

import java.util.ArrayList;
import java.util.List;

import org.alrolor.android.framework.common.FontManager;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;

/**
 * 结算信息显示
 */
public class CartListFooterView extends LinearLayout {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CartListFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CartListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CartListFooterView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// The layout is attached to this LinearLayout, so the views found below are its
		// descendants. The footer starts GONE.
		LayoutInflater.from(context).inflate(R.layout.cart_list_footer, this, true);
		mTotal = (TextView) findViewById(R.id.cart_total);
		mFreight = (TextView) findViewById(R.id.cart_freight);
		mFreightActual = (TextView) findViewById(R.id.cart_freight_autual);
		mTotalActual = (TextView) findViewById(R.id.cart_actual);
		mPromotionFrees = (ViewGroup) findViewById(R.id.cart_promtion_free);
		mPromotionTips = (ViewGroup) findViewById(R.id.cart_promtion_tips);
		
		setVisibility(GONE);
	}
	
	public void setBo(SettlementResponse bo) {
		// Fills the four amount fields through formatted string resources and makes the footer
		// visible.
		setVisibility(View.VISIBLE);
		mTotal.setText(getResources().getString(R.string.cart_total, bo.getTotalPrice()));
		mFreight.setText(getResources().getString(R.string.cart_freight, bo.getFreight()));
		mFreightActual.setText(getResources().getString(R.string.cart_freight_actual, bo.getFreightPay()));
		mTotalActual.setText(getResources().getString(R.string.cart_actual, bo.getActualAmount()));
		
		// 初始化促销方案显示相关的
		int size = mPromotionFrees.getChildCount();
		// Each promotion container keeps its first child and drops the rest. Index 1 is removed
		// size-1 times because the later children shift down each time; for example, 4 children
		// give three removals, leaving child 0.
		for (int i = 1; i < size; i++) {
			mPromotionFrees.removeViewAt(1);
		} 
		size = mPromotionTips.getChildCount();
		for (int i = 1; i < size; i++) {
			mPromotionTips.removeViewAt(1);
		} 
		
		// Both containers are hidden here and are only shown below once they receive at least one
		// row.
		mPromotionFrees.setVisibility(View.GONE);
		mPromotionTips.setVisibility(View.GONE);
		
		// 设置显示
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Free products from whole-order and per-product promotions are merged into one list,
		// whole-order ones first. Either details object, or its list, may be null or empty.
		if (bo.getPromotionInfo() != null) {
			SettlementResponse.PromotionDetails global = bo.getPromotionInfo().getPromotionForTotal();
			SettlementResponse.PromotionDetails product = bo.getPromotionInfo().getPromotionForProduct();
			List<SettlementResponse.ProductFreeInfo> freeList = new ArrayList<SettlementResponse.ProductFreeInfo>();
			if (global != null) {
				List<SettlementResponse.ProductFreeInfo> list = global.getProductsFree();
				if (list != null && !list.isEmpty()) {
					freeList.addAll(list);
				}
			}
			if (product != null) {
				List<SettlementResponse.ProductFreeInfo> list = product.getProductsFree();
				if (list != null && !list.isEmpty()) {
					freeList.addAll(list);
				}
			}

			if (!freeList.isEmpty()) {
				mPromotionFrees.setVisibility(View.VISIBLE);
				for (SettlementResponse.ProductFreeInfo info : freeList) {
					// Each free item becomes one line; for example, name "apple", quantity 2 and
					// unit "kg" give "apple:2 kg". The text size is copied from the total field so
					// the added rows match it.
					String text = String.format("%s:%d %s", info.getProductName(), info.getQuantity(), info.getUnit());
					TextView tv = new TextView(getContext());
					FontManager.changeSize(mTotal.getTextSize(), tv);
					tv.setText(text);
					mPromotionFrees.addView(tv, params);
				}
			}
		}

		// Tips are added one per row in the same way, whether or not promotion info is present.
		List<String> tips = bo.getPromotionTips();
		if (tips != null && !tips.isEmpty()) {
			mPromotionTips.setVisibility(View.VISIBLE);
			for (String tip : tips) {
				TextView tv = new TextView(getContext());
				FontManager.changeSize(mTotal.getTextSize(), tv);
				tv.setText(tip);
				mPromotionTips.addView(tv, params);
			}
		}
	}
	
	// 'cart_list_footer.xml'
	private TextView mTotal;
	private TextView mFreight;
	private TextView mFreightActual;
	private TextView mTotalActual;
	private ViewGroup mPromotionFrees;
	private ViewGroup mPromotionTips;

}
