/*
 * Lets the user choose a payment method. It takes the transaction id and settlement from the
 * intent and, on a click, forwards both unchanged to the phone-pay or self-pay screen.
 */
package com.cylelin.fruitlife.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.R;

import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;

/**
 * 订单-支付方式选择界面
 */
public class PaySelectActivity extends BaseActivity implements View.OnClickListener {
    private String mTransaction;

    private SettlementResponse mSettlement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_pay_select, container, false);

        Intent i = getIntent();
        if (i != null) {
            // Either extra may be absent, which leaves its field null; a null field is then
            // forwarded as null.
            mTransaction = i.getStringExtra(CartActivity.EXTRA_TRANSID);
            mSettlement = (SettlementResponse) i.getSerializableExtra(CartActivity.EXTRA_SETTLEMENT);
        }

        return v;
    }

    @Override
    public void initTitleUI() {
        // The title shows only a back control.
        setTitleMode(TITLE_BACK);
    }

    @Override
    protected void initBottomUI() {
        setBottomMenuVisible(View.GONE);
        setBottomMenuSelection(MENU_CART);
    }

    /**
     * Clicks on views other than tel1 and self1 only log the settlement.
     */
    @Override
    public void onClick(View v) {
        mLogger.v("settlement:" + mSettlement);

        if (R.id.tel1 == v.getId()) {
            // Uses the same extra keys as CartActivity, so the next screen reads them the same way
            // this one does.
            Intent i = new Intent(this, PayByTelActivity.class);
            i.putExtra(CartActivity.EXTRA_TRANSID, mTransaction);
            i.putExtra(CartActivity.EXTRA_SETTLEMENT, mSettlement);
            startActivity(i);
        } else if (R.id.self1 == v.getId()) {
            Intent i = new Intent(this, PayBySelfActivity.class);
            i.putExtra(CartActivity.EXTRA_TRANSID, mTransaction);
            i.putExtra(CartActivity.EXTRA_SETTLEMENT, mSettlement);
            startActivity(i);
        }
    }

}
