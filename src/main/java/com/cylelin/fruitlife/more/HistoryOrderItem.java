/*
 * Defines a list row view that inflates history_order_item into itself and shows one order record:
 * a 1-based index, the order number, status text, time, receiver name and pay amount. setValues
 * stores the record as the tag of the cancel, pay and info views, so a click listener can read
 * which order was clicked. getInfoView exposes the info view. Mapping the status to text also sets
 * whether the cancel and pay buttons are visible.
 */
package com.cylelin.fruitlife.more;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.R;

import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;

public class HistoryOrderItem extends LinearLayout {
    public HistoryOrderItem(Context context) {
        super(context);
        init(context, null);
    }

    public HistoryOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HistoryOrderItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private TextView mIndex;
    private TextView mId;
    private TextView mStatus;
    private TextView mTime;
    private TextView mName;
    private TextView mBalance;
    private View mCancel;
    private View mPay;
    private View mInfo;

    /**
     * All three constructors call this, so child views are looked up once per instance. The layout
     * is attached directly to this LinearLayout.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.history_order_item, this, true);

        mIndex = (TextView) this.findViewById(R.id.index);
        mId = (TextView) this.findViewById(R.id.order_id);
        mStatus = (TextView) this.findViewById(R.id.order_status);
        mTime = (TextView) this.findViewById(R.id.order_time);
        mName = (TextView) this.findViewById(R.id.order_name);
        mBalance = (TextView) this.findViewById(R.id.order_balance);
        mCancel = this.findViewById(R.id.cancel);
        mPay = this.findViewById(R.id.pay_alipay);
        mInfo = this.findViewById(R.id.order_info);
    }

    public void setValues(QueryOrderResponse.OrderRecordItem item, int index) {
        // The index is zero-based, so index 0 is shown as 1.
        mIndex.setText(getContext().getString(R.string.history_order_index, index + 1));
        mId.setText(item.getOrderNumber());
        mStatus.setText(getStatusText(getContext(), item.getOrderStatus()));
        mTime.setText(item.getOrderTime());
        // A null receiver or pay amount leaves that text view showing whatever it held before.
        if (item.getReceiverInfo() != null) {
            mName.setText(item.getReceiverInfo().getName());
        }
        if (item.getPayAmount() != null) {
            mBalance.setText(item.getPayAmount().toString());
        }
        mCancel.setTag(item);
        mPay.setTag(item);
        mInfo.setTag(item);
    }

    /**
     * order_status and order_status_text are parallel arrays matched by index, and an unknown
     * status is returned unchanged. The visibility check below reads the first two entries of
     * order_status, so that array needs at least two items.
     */
    public String getStatusText(Context context, String status) {
        String ret = status;
        String[] statusArray = context.getResources().getStringArray(R.array.order_status);
        String[] textArray = context.getResources().getStringArray(R.array.order_status_text);
        for (int index = 0; index < statusArray.length; index++) {
            if (statusArray[index].equals(status)) {
                ret = textArray[index];
                break;
            }
        }
        // cancel is offered for the first two statuses, pay only for the first
        if (statusArray[0].equals(status) || statusArray[1].equals(status)) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }
        mPay.setVisibility(statusArray[0].equals(status) ? View.VISIBLE : View.GONE);
        return ret;
    }

    public View getInfoView() {
        return mInfo;
    }
}
