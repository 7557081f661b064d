/*
 * One row of the receivers list. init inflates address_list_item into this LinearLayout and keeps
 * its info area, default icon, text views and edit view, and setBo fills the text and icon from a
 * ReceiverBo. The three getters expose the clickable parts so the owner can tag each one with the
 * receiver and attach its own click listener.
 */
package com.cylelin.fruitlife.more;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelin.fruitlife.R;

import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;

public class AddressItem extends LinearLayout {

    public final static int OTHER = 0;
    /**
     * The getIsDefault value for the default receiver; AddressActivity and AddressAddActivity also
     * set it when marking a receiver as default.
     */
    public final static int DEFAULT = 1;

    private ImageView mIcon;
    private TextView mCaption;
    private TextView mContent;
    private TextView mPhone;
    private TextView mName;
    private View mEdit;
    private View mInfo;

    public AddressItem(Context context) {
        super(context);
        init(context, null);
    }

    public AddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddressItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.address_list_item, this, true);
        mInfo = findViewById(R.id.address_info);
        mIcon = (ImageView) findViewById(R.id.icon);
        mCaption = (TextView) findViewById(R.id.address_item_caption);
        mContent = (TextView) findViewById(R.id.address_item_content);
        mName = (TextView) findViewById(R.id.address_item_name);
        mPhone = (TextView) findViewById(R.id.address_item_phone);
        mEdit = findViewById(R.id.address_edit);
    }

    /**
     * The selected icon is only ever set, never cleared, so a row built for a default receiver
     * keeps it if it is later given another receiver.
     */
    public void setBo(AllReceiversResponse.ReceiverBo bo, int index) {
        int dft = bo.getIsDefault();
        if (dft == DEFAULT) {
            mIcon.setImageResource(R.drawable.icon_selected);
        }
        // The caption number is index+1: the third row, index 2, reads 3.
        mCaption.setText(getContext().getString(R.string.ship_item_caption, index+1));
        String text = bo.getAddress();
        // District and address are joined with no separator; without a district, only the address
        // is shown.
        if (bo.getDistrict() != null) {
            text = bo.getDistrict() + text;
        }
        mContent.setText(text);
        mName.setText(getContext().getString(R.string.ship_item_name, bo.getName()));
        mPhone.setText(getContext().getString(R.string.ship_item_phone, bo.getPhoneNumber()));
    }

    public View getEditButton() {
        return mEdit;
    }

    /**
     * Exposed for click handling; AddressActivity stores the receiver as its tag.
     */
    public View getDftIcon() {
        return mIcon;
    }

    public View getInfo() {
        return mInfo;
    }

}
