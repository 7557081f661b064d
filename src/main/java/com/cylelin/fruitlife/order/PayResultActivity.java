/*
 * Shows the outcome of a placed order and lets the user share it or pay for it through Alipay.
 * onCreateView fills the screen from the OrderResponse, delivery period and receiver passed in the
 * intent, and from the cart rows that ShopingItemAdapter loads. Network work goes through
 * sendRequest, then postRequest, then onReceiveResponse or onErrorResponse, and mNetType picks the
 * branch in all three, so it is set before each sendRequest. A successful Alipay result starts a
 * notify request, which is sent again on error, with at most ALIPAY_NOTIFY_MAX_COUNT notify
 * requests in all. finish() empties the cart table before leaving.
 */
package com.cylelin.fruitlife.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.BaseActivity;
import com.cylelin.fruitlife.FruitStoryShareActivity;
import com.cylelin.fruitlife.MainFlatActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.more.AddressActivity;
import com.cylelin.fruitlife.provider.FruitBuy;

import java.math.BigDecimal;
import java.util.List;

import org.alrolor.android.framework.cache.CacheHelper;
import org.alrolor.android.framework.cview.CScrollView;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultRequst;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderResponse;

public class PayResultActivity extends BaseActivity implements View.OnClickListener, AlipayHandler.AlipayCallback {
    /**
     * Intent key for the serialized OrderResponse; onCreateView reads it, and without it the order
     * amounts, number and payment method stay unfilled.
     */
    public static final String EXTRA_RESPONSE = "order.response";

    /**
     * Upper bound on online-pay notify requests; postRequest compares mNotifyCount with it before
     * sending each one.
     */
    public static final int ALIPAY_NOTIFY_MAX_COUNT = 3;

    /**
     * Intent key for the serialized delivery period, which is shown as its date followed by a
     * time-slot label.
     */
    public static final String EXTRA_PERIOD = "deliver.period";

    /**
     * Values of mNetType; they route postRequest, onReceiveResponse and onErrorResponse to either
     * the share branch or the Alipay-notify branch.
     */
    private static final int NET_SHARE = 0;
    private static final int NET_ALIPAY_NOTIFY = 1;
    /**
     * Starts on share; onAlipayResult switches it to notify, and a share click switches it back.
     */
    private int mNetType = NET_SHARE;

    /** 订单信息 */
    private OrderResponse mResponse;
    /** 订单商品列表 */
    private ListView listShoppings;
    /** 购物车条目Adapter */
    private ShopingItemAdapter adapterShoping;
    /** 订单编号 */
    private TextView tvOrderNo;
    /** 订单总计金额 */
    private TextView tvTotal;
    /** 订单实际支付金额 */
    private TextView tvActual;
    /** 订单余额支付 */
    private TextView tvBalance;
    /** 订单电子卡支付 */
    private TextView tvEcoupon;
    /** 积分支付金额  */
    private TextView tvPoint;
    /** 用户获取积分 */
    private TextView tvGivePoint;
    /** 运费 */
    private TextView tvFreight;
    /** 促销批量 */
    private TextView tvSale;
    /** 促销详情 */
    private TextView tvFree;

    /** 宅配资料 */
    private View mSelfOrderWrapper;

    /** 收货地址信息 */
    private AllReceiversResponse.ReceiverBo mReceiver;
    /** 送货周期 */
    private OrderRequest.Payment.DeliveryPeriod mPeriod;

    /**
     * Set by onReceiveResponse from the share reply and read by share() right after; null until
     * the first share reply arrives.
     */
    private ShareOrderResponse mShareResponse;
    /**
     * Number of notify requests sent so far. With the limit of 3, attempts made at counts 0, 1 and
     * 2 each send a request, and the attempt at count 3 ends the retries.
     */
    private int mNotifyCount;

    @Override
    public void onClick(View v) {
        // A share is only requested once an order exists, because postRequest reads its order
        // number without a check.
        if (v.getId() == R.id.share) {
            if (mResponse != null) {
                mNetType = NET_SHARE;
                sendRequest();
            }
        } else if (v.getId() == R.id.pay_alipay) {
            // Starts the Alipay payment; the server notify that follows is triggered from
            // onAlipayResult.
            checkAlipay();
        } else if (v.getId() == R.id.submit) {
            // 返回首页，清除所有中介界面
            Intent i = new Intent(this, MainFlatActivity.class);
            // MainFlatActivity is singleTask (see the manifest), so this brings back the main
            // screen and drops the order screens above it. finish() below also empties the cart.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(i);
            finish();
        }
    }

    /**
     * Builds the layout and attaches the cart adapter, then fills each section only when its
     * intent extra is present; a missing extra leaves that section as the layout defines it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_pay_result, container, false);
        listShoppings = (ListView) v.findViewById(R.id.listView);
        // The adapter reads the cart rows from the content provider in its constructor, so the
        // list shows the cart as it is when this screen is created.
        adapterShoping = new ShopingItemAdapter(this, getFont());
        listShoppings.setAdapter(adapterShoping);

        tvOrderNo = (TextView) v.findViewById(R.id.order_num);
        tvTotal = (TextView) v.findViewById(R.id.order_total);
        tvActual = (TextView) v.findViewById(R.id.order_actual);
        tvBalance = (TextView) v.findViewById(R.id.order_balance);
        tvEcoupon = (TextView) v.findViewById(R.id.order_ecoupon);
        tvFree = (TextView) v.findViewById(R.id.order_free);
        tvFreight = (TextView) v.findViewById(R.id.order_freight);
        tvGivePoint = (TextView) v.findViewById(R.id.order_givepoint);
        tvPoint = (TextView) v.findViewById(R.id.order_point);
        tvSale = (TextView) v.findViewById(R.id.order_sale);

        mSelfOrderWrapper = v.findViewById(R.id.self_order_wrapper);

        if (getIntent() != null) {
            mResponse = (OrderResponse) getIntent().getSerializableExtra(EXTRA_RESPONSE);
            mPeriod = (OrderRequest.Payment.DeliveryPeriod) getIntent().getSerializableExtra(EXTRA_PERIOD);
            mReceiver = (AllReceiversResponse.ReceiverBo) getIntent().getSerializableExtra(AddressActivity.EXTRA_ADDRESS);

            if (mResponse != null) {
                // The pay amount is printed with String.valueOf, while the other amounts go
                // through formatted string resources.
                tvActual.setText(String.valueOf(mResponse.getPayAmount()));
                OrderResponse.DeductionPay deduct = mResponse.getDeductionPay();
                // The balance, points and e-card lines are set only when the order carries
                // deduction details.
                if (deduct != null) {
                    tvBalance.setText(getResources().getString(R.string.order_balance, deduct.getPayFromAccount()));
                    tvPoint.setText(getResources().getString(R.string.order_point, deduct.getPayByPoint()));
                    List<OrderResponse.PayByEcoupon> ecoupons = deduct.getPayByEcouponInfo();
                    // E-card payments are summed; for example, cards of 10 and 5.5 give 15.5, and
                    // a null list gives 0.
                    BigDecimal ecouponValue = BigDecimal.ZERO;
                    if (ecoupons != null) {
                        for (OrderResponse.PayByEcoupon ecoupon: ecoupons) {
                            ecouponValue = ecouponValue.add(ecoupon.getAmount());
                        }
                    }
                    tvEcoupon.setText(getResources().getString(R.string.order_ecoupon, ecouponValue));
                }
                tvTotal.setText(getResources().getString(R.string.order_total, mResponse.getTotalPrice()));
                tvFreight.setText(getResources().getString(R.string.cart_freight, mResponse.getFreight()));
                tvGivePoint.setText(getResources().getString(R.string.order_give_point, mResponse.getGivePoint()));
                tvOrderNo.setText(getResources().getString(R.string.pay_result_orderno, mResponse.getOrderNumber()));

                // 促销产品列表
                String freeString = " ";
                // The default text of a single space keeps the promotion line blank when there are
                // no promotion details or no free products.
                if (mResponse.getPromotionDetails() != null) {
                    List<SettlementResponse.ProductFreeInfo> frees = mResponse.getPromotionDetails().getProductsFree();
                    StringBuilder sb = new StringBuilder();
                    if (frees != null && !frees.isEmpty()) {
                        for (SettlementResponse.ProductFreeInfo free: frees) {
                            // Each free product becomes its quantity, unit and name followed by a
                            // space; for example, 3, bag and Y give "3bagY ".
                            sb.append(free.getQuantity()).append(free.getUnit()).append(free.getProductName())
                                .append(" ");
                        }
                        freeString = sb.toString();
                    }
                }
                tvFree.setText(getResources().getString(R.string.order_product_free, freeString));

                // 支付方式
                TextView tvPayMethod = (TextView) v.findViewById(R.id.pay_method);
                String[] methods = getResources().getStringArray(R.array.pay_method_text);
                String[] values = getResources().getStringArray(R.array.pay_method_value);
                String method = "";
                // The text and value arrays are matched by index. The first value equal to the
                // order's payment method picks its label, and no match leaves the label empty.
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(mResponse.getPaymentMethod())) {
                        method = methods[i];
                        break;
                    }
                }
                tvPayMethod.setText(getResources().getString(R.string.pay_result_pay_method, method));

                // 支付宝
                View alipayWrapper = v.findViewById(R.id.pay_alipay_wrapper);
                View payMethodView = v.findViewById(R.id.pay_method);
                // Payment code "2" swaps the plain method line for the Alipay section; any other
                // code shows only the line.
                if ("2".equals(mResponse.getPaymentMethod())) {
                    alipayWrapper.setVisibility(View.VISIBLE);
                    payMethodView.setVisibility(View.GONE);
                } else {
                    payMethodView.setVisibility(View.VISIBLE);
                    alipayWrapper.setVisibility(View.GONE);
                }
            }
            if (mPeriod != null) {
                TextView tvShipTime = (TextView) v.findViewById(R.id.ship_time);
                String[] periods = getResources().getStringArray(R.array.ship_time_text);
                // The period's index must fall inside the ship_time_text array, or this lookup
                // throws.
                tvShipTime.setText(mPeriod.getDatePeriod() + " " + periods[mPeriod.getIndex()]);
            }

            if (mReceiver != null) {
                TextView tvReceiverAddr = (TextView) v.findViewById(R.id.address_item_content);
                TextView tvReceiverName = (TextView) v.findViewById(R.id.address_item_name);
                TextView tvReceiverPhone = (TextView) v.findViewById(R.id.address_item_phone);

                tvReceiverAddr.setText(mReceiver.getAddress());
                tvReceiverName.setText(getResources().getString(R.string.ship_item_name, mReceiver.getName()));
                tvReceiverPhone.setText(getResources().getString(R.string.ship_item_phone, mReceiver.getPhoneNumber()));
            } else {
                // 自提模式
                mSelfOrderWrapper.setVisibility(View.GONE);
                // Hiding both payment views here overrides the choice made above, so without a
                // receiver neither the Alipay section nor the method line is visible, whatever the
                // payment code.
                v.findViewById(R.id.pay_alipay_wrapper).setVisibility(View.GONE);
                v.findViewById(R.id.pay_method).setVisibility(View.GONE);
            }
        }

        // Runs after the adapter and its data are set, so the list height is computed from the
        // loaded cart rows.
        CScrollView.setListViewHeightBasedOnChildren(listShoppings);

        return v;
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
        // The cart entry stays selected while the bottom menu itself is hidden.
        setBottomMenuSelection(MENU_CART);
        setBottomMenuVisible(View.GONE);
    }

    @Override
    protected View onCreateBottom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A custom bottom bar with one submit button, whose clicks reach onClick and return the
        // user to the main screen.
        View v = inflater.inflate(R.layout.pay_self_bottom, container, false);
        Button submit = (Button) v.findViewById(R.id.submit);
        submit.setText(R.string.pay_result_submit);
        submit.setOnClickListener(this);
        return v;
    }

    /**
     * Runs the network call chosen by mNetType and hands its result and body to receiveResponse.
     */
    @Override
    protected void postRequest() throws Throwable {
        Processor proc = new Processor();

        mLogger.i(String.format("mNetType:%d [%d:SHARE|%d:ALIPAY_NOTIFY",
                mNetType, NET_SHARE, NET_ALIPAY_NOTIFY));
        if (mNetType == NET_SHARE) {
            ShareOrderRequest req = new ShareOrderRequest();
            // mResponse is not checked in this branch; onClick starts a share only when it is set.
            req.setOrderNumber(mResponse.getOrderNumber());
            ShareOrderResponse resp = proc.shareOrder(req, getApp());
            receiveResponse(resp.getResult(), resp);
        } else if (mNetType == NET_ALIPAY_NOTIFY) {
            if (mResponse != null) {
                // Past the limit, MSG_NOTIFY_FAIL goes to the Alipay handler instead of another
                // notify request.
                if (mNotifyCount >= ALIPAY_NOTIFY_MAX_COUNT) {
                    mHandler.sendEmptyMessage(AlipayHandler.MSG_NOTIFY_FAIL);
                } else {
                    // The count is raised before the call, so a request that fails still counts
                    // toward the limit.
                    ++mNotifyCount;
                    // The notify carries the order number, transaction id and pay amount from the
                    // same OrderResponse shown on screen.
                    PayOnlineResultRequst req = new PayOnlineResultRequst();
                    req.setOrderNumber(mResponse.getOrderNumber());
                    req.setTransactionID(mResponse.getTransactionID());
                    req.setPayAmount(mResponse.getPayAmount());

                    mLogger.v("request body:" + req);
                    PayOnlineResultResponse resp = proc.onlinePayNotify(req, getApp());
                    receiveResponse(resp.getResult(), resp);
                }
            }
        }
    }

    @Override
    protected void onReceiveResponse(Object bo) {
        if (mNetType == NET_SHARE) {
            // The cast matches the response type that postRequest produced for the same mNetType.
            mShareResponse = (ShareOrderResponse) bo;
            share();
        } else if (mNetType == NET_ALIPAY_NOTIFY) {
            // A successful notify is only logged; the screen does not change.
            PayOnlineResultResponse resp = (PayOnlineResultResponse) bo;
            mLogger.i("onlinePayResponse:" + resp);
        }
    }

    @Override
    protected void onErrorResponse(Result result) {
        if (mNetType == NET_SHARE) {
            // Share errors are shown once and are not retried.
            promptErrorMsg(result);
        } else if (mNetType == NET_ALIPAY_NOTIFY) {
            // Sent again until postRequest gives up and the user is told.
            sendRequest();
        }
    }

    /** 打开应用内分享界面 */
    private void share() {
        if (mShareResponse != null) {
            // Passes the introduction and page URL, joined by a newline, as the text, and the
            // picture URL separately, to the in-app share screen.
            Intent intent = new Intent(this, FruitStoryShareActivity.class);
            intent.putExtra("com.fruit.share.text",
                    mShareResponse.getIntroduction() + "\n" + mShareResponse.getPageUrl());
            intent.putExtra("com.fruit.share.pic",
                    mShareResponse.getPictureUrl());
            startActivity(intent);
        }
    }

    /** 调用系统分享 */
    private void internalShare() {
        // Needs mShareResponse to be set. The stream URI comes from the cache file name derived
        // from the picture URL, with the introduction as subject and the page URL as text, and is
        // opened through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(CacheHelper.getFileNameFromUrl(mShareResponse.getPictureUrl())));
        intent.putExtra(Intent.EXTRA_SUBJECT, mShareResponse.getIntroduction());
        intent.putExtra(Intent.EXTRA_TEXT, mShareResponse.getPageUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Every exit through finish() first deletes all rows of the cart table (a null selection
     * matches every row) and resets the cart badge to 0, then closes the screen.
     */
    @Override
    public void finish() {
        // 清空购物车
        getContentResolver().delete(FruitBuy.Product.CONTENT_URI, null, null);
        mMenu.setCartText("0");
        super.finish();
    }

    /**
     * A single handler kept for the activity's life; it runs the Alipay payment and also receives
     * MSG_NOTIFY_FAIL from postRequest.
     */
    private AlipayHandler mHandler = new AlipayHandler();

    /** 检查并启动支付宝 */
    private void checkAlipay() {
        if (mResponse != null) {
            String pInfo = "";
            // Product names are joined with ';', so A and B give "A;B;", and the same text is
            // passed for both descriptive arguments.
            for (ShopProduct p: adapterShoping.getList()) {
                pInfo += p.getName();
                pInfo += ";";
            }
            // The callback and activity are set before pay() so the result can come back to
            // onAlipayResult.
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
        // Only a successful payment starts the notify; any other result is dropped here.
        if (result.ok()) {
            mNetType = NET_ALIPAY_NOTIFY;
            sendRequest();
        }
    }

    @Override
    public void toastNotifyFail() {
        // Cancels the pending request, then shows the prompt that the Alipay confirmation failed.
        cancelRequest();
        showPrompt(R.string.pay_result_alipay_fail);
    }
}
