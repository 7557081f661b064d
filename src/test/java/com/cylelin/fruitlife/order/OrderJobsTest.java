/*
 * Tests the cart in the home screen's bottom bar, its settlement, and ordering by phone, by
 * self-service and with online payment. The StandIn server and BillingService are reset for each
 * test, and the cart is filled with two products of two boxes each. The usual path is openCart,
 * then paySelect (which logs in and presses pay), then paySelf, which waits until the receivers
 * are loaded, then submit, which waits for the result screen. The static helpers text, toast, ok,
 * next and waitForStart are also imported by MoreScreensTest. What reached the server is checked
 * with Processor calls or, for exact values sent, with the Processor log.
 */
package com.cylelin.fruitlife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.FruitLifeApplication;
import com.cylelin.fruitlife.FruitStoryShareActivity;
import com.cylelin.fruitlife.Host;
import com.cylelin.fruitlife.LoginPageActivity;
import com.cylelin.fruitlife.MainFlatActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.more.AddressAddActivity;
import com.cylelin.fruitlife.provider.FruitBuy;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;

import standin.billing.BillingService;
import standin.server.StandIn;

/** The cart (bottom bar of the home screen), settlement and ordering, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private MainFlatActivity home;
    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        BillingService.reset();
        home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        app = (FruitLifeApplication) home.getApplication();
        // two boxes of navel oranges (10 off a box) and two boxes of strawberries (buy 2, get 1)
        for (int i = 0; i < 2; i++) {
            home.addFruitToBag("Navel oranges", "1001", "68.0", "box");
            home.addFruitToBag("Strawberries", "2001", "29.9", "box");
        }
    }

    public static String text(View v, int id) {
        // Casts whatever view has the id; a missing id or a non-text view makes the cast or the
        // call throw.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String toast() {
        // Reads the app's own toast layout through toast_text, so it throws if no toast has been
        // shown yet.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    /** Presses OK on the dialog showing message, after waiting for it. */
    public static void ok(final Activity a, final int message) {
        // getMessage is a CharSequence, so it is compared through String.valueOf. The wait also
        // skips dialogs left over from earlier steps that show another message.
        Host.waitFor("prompt " + a.getString(message), () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && a.getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, such as finishing the screen or starting the next
        // one, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that from has started, asserted to be of class c. */
    public static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once. setup runs the lifecycle from create through visible.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static void waitForStart(final Activity from) {
        // Peeks without consuming, so a following next or getNextStartedActivity still finds the
        // intent.
        Host.waitFor("a screen started by " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /**
     * Without this call the app is logged out, which the login-on-pay test relies on.
     */
    private void logIn() {
        app.setUsername("user2");
        app.setPassword("password");
        app.setLogin(true);
    }

    private CartActivity openCart() {
        home.findViewById(R.id.menu_item_cart).performClick();
        final CartActivity cart = next(home, CartActivity.class);
        // The settlement arrives asynchronously, and the total text stays empty until it does.
        Host.waitFor("settlement", () -> text(cart, R.id.cart_total).length() > 0);
        return cart;
    }

    private PaySelectActivity paySelect() {
        logIn();
        CartActivity cart = openCart();
        cart.findViewById(R.id.cart_pay).performClick();
        return next(cart, PaySelectActivity.class);
    }

    private PayBySelfActivity paySelf() {
        PaySelectActivity select = paySelect();
        select.findViewById(R.id.self1).performClick();
        final PayBySelfActivity self = next(select, PayBySelfActivity.class);
        final Spinner receivers = (Spinner) self.findViewById(R.id.spinner_receiver);
        // user2 has two receivers on the server; a count of 2 means the spinner is fully loaded.
        Host.waitFor("receivers", () -> receivers.getAdapter() != null && receivers.getAdapter().getCount() == 2);
        return self;
    }

    private PayResultActivity submit(PayBySelfActivity self) {
        self.findViewById(R.id.submit).performClick();
        // The result screen starts only after the server answers the order, hence the wait before
        // next.
        waitForStart(self);
        return next(self, PayResultActivity.class);
    }

    private List<QueryOrderResponse.OrderRecordItem> serverOrders() throws Exception {
        return new Processor().queryOrder(app).getOrders();
    }

    private static String row(ListView list, int position, int id) {
        // Builds a new view for the position with no convertView, so the result shows the
        // adapter's current data.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static String child(Activity a, int group, int index) {
        // Returns the text of the index-th child of the group, which must be a TextView.
        return ((TextView) ((ViewGroup) a.findViewById(group)).getChildAt(index)).getText().toString();
    }

    /** Whether the app's calls to the server have logged text (a request's JSON or an answer). */
    private static boolean logged(String text) {
        // Only entries tagged "Processor" are searched, so text logged by other code never
        // matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Processor")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cartListsTheBagAndEditingChangesProviderBadgeAndTotals() {
        final CartActivity cart = openCart();
        ListView list = (ListView) cart.findViewById(R.id.listView);
        // Row indices are shown one-based.
        assertEquals("1.", row(list, 0, R.id.cart_item_index));
        assertEquals("Navel oranges", row(list, 0, R.id.cart_item_name));
        assertEquals("Price: 68.0", row(list, 0, R.id.cart_item_price));
        assertEquals("2", row(list, 1, R.id.cart_item_num));
        // 136.00 + 59.80 = 195.80.
        assertEquals("Total: 195.80", text(cart, R.id.cart_total));
        assertEquals("Freight: 10.00", text(cart, R.id.cart_freight));
        assertEquals("Freight charged: 0.00", text(cart, R.id.cart_freight_autual));
        assertEquals("Amount to pay: 165.80", text(cart, R.id.cart_actual));
        assertEquals("Strawberries:1 box", child(cart, R.id.cart_promtion_free, 1));
        // 200 − 24.20 = 175.80 is the amount this tip measures against.
        assertEquals("Spend 24.20 more: Orders over 200 get a free pineapple", child(cart, R.id.cart_promtion_tips, 1));

        // In edit mode, plus on row 1 (strawberries) raises it to 3 and delete on row 0 removes
        // the oranges. cart_ok writes the edits to the provider and updates the badge.
        cart.findViewById(R.id.cart_edit).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.cart_item_plus).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.cart_item_delete).performClick();
        cart.findViewById(R.id.cart_ok).performClick();
        List<ShopProduct> rows = ShopingItemAdapter.getShopingProducts(cart.getContentResolver());
        assertEquals(1, rows.size());
        assertEquals("2001", rows.get(0).getProductId());
        assertEquals(3, rows.get(0).getQuantity());
        assertEquals("3", app.getPrefs().getString("carticon_text_value", null));
        // The settlement is requested again. 3 × 29.90 = 89.70, and with the 10.00 freight now
        // charged the amount to pay is 99.70; 89.70 + 9.30 = 99.00.
        Host.waitFor("new settlement", () -> text(cart, R.id.cart_total).equals("Total: 89.70"));
        assertEquals("Amount to pay: 99.70", text(cart, R.id.cart_actual));
        assertEquals("Spend 9.30 more for free delivery.", child(cart, R.id.cart_promtion_tips, 3));
    }

    @Test
    public void theCartBroughtBackWithANewIntentListsWhatWasAddedMeanwhile() {
        // Deleting every provider row opens the cart empty, with pay disabled.
        home.getContentResolver().delete(FruitBuy.Product.CONTENT_URI, null, null);
        home.findViewById(R.id.menu_item_cart).performClick();
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        final CartActivity cart = controller.get();
        assertFalse(cart.findViewById(R.id.cart_pay).isEnabled());

        home.addFruitToBag("Lemons", "1003", "12.5", "kg");
        // The cart activity stays alive; newIntent alone must make it reread the provider, enable
        // pay and request a new settlement.
        controller.newIntent(new Intent(home, CartActivity.class));
        ListView list = (ListView) cart.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lemons", row(list, 0, R.id.cart_item_name));
        assertTrue(cart.findViewById(R.id.cart_pay).isEnabled());
        // One kg at 12.5 gives a total of 12.50.
        Host.waitFor("settlement", () -> text(cart, R.id.cart_total).equals("Total: 12.50"));
    }

    @Test
    public void payingLoggedOutOpensLoginThenOffersPhoneAndSelfService() {
        CartActivity cart = openCart();
        // logIn was not called, so pay starts the login screen for a result instead of the pay
        // choice.
        cart.findViewById(R.id.cart_pay).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(LoginPageActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        final LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, forLogin.intent).setup().get();
        ((TextView) login.findViewById(R.id.login_user_name)).setText("user2");
        ((TextView) login.findViewById(R.id.login_user_password)).setText("password");
        login.findViewById(R.id.login_confirm_now).performClick();
        // The login screen finishes only after the server accepts the credentials.
        Host.waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Delivering RESULT_OK makes the cart go on to the pay choice, passing a transactionID
        // that begins with "T" and a settlement extra.
        shadowOf(cart).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        PaySelectActivity select = next(cart, PaySelectActivity.class);
        assertTrue(select.getIntent().getStringExtra("transactionID").startsWith("T"));
        assertTrue(select.getIntent().hasExtra("settlement"));
        // Each option starts its own screen. Each check consumes the intent it reads, so the
        // second check sees only the self-service start.
        select.findViewById(R.id.tel1).performClick();
        assertEquals(PayByTelActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.self1).performClick();
        assertEquals(PayBySelfActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payByPhonePlacesACallBackOrderOnTheServer() throws Exception {
        PaySelectActivity select = paySelect();
        select.findViewById(R.id.tel1).performClick();
        PayByTelActivity tel = next(select, PayByTelActivity.class);
        tel.findViewById(R.id.ok).performClick();
        assertEquals(tel.getString(R.string.pay_supporter_no_phone), toast());

        ((TextView) tel.findViewById(R.id.editText1)).setText(" 13912345678 ");
        tel.findViewById(R.id.ok).performClick();
        ok(tel, R.string.success_order_tel);
        PayResultActivity result = next(tel, PayResultActivity.class);
        QueryOrderResponse.OrderRecordItem order = serverOrders().get(0);
        // A new call-back order has status "0", and its result screen hides the self-service
        // section.
        assertEquals("0", order.getOrderStatus());
        assertEquals("Order number: " + order.getOrderNumber(), text(result, R.id.order_num));
        assertEquals(View.GONE, result.findViewById(R.id.self_order_wrapper).getVisibility());
    }

    @Test
    public void payBySelfRefusesBadInputThenPlacesTheOrderAndClosingEmptiesTheCart() throws Exception {
        final PayBySelfActivity self = paySelf();
        Spinner receivers = (Spinner) self.findViewById(R.id.spinner_receiver);
        assertEquals("Li Ming", ((AllReceiversResponse.ReceiverBo) receivers.getSelectedItem()).getName());
        TextView credit = (TextView) self.findViewById(R.id.use_credit);
        TextView balance = (TextView) self.findViewById(R.id.use_balance);
        // Points must be a whole multiple of 100, so 150 is refused and 1.5 gets the not-integer
        // toast. With 500 points accepted, the non-numeric balance fails only when the request is
        // sent, and no order reaches the server.
        credit.setText("150");
        self.findViewById(R.id.submit).performClick();
        assertEquals(self.getString(R.string.pay_seft_not_100_times), toast());
        credit.setText("1.5");
        self.findViewById(R.id.submit).performClick();
        assertEquals(self.getString(R.string.pay_self_not_integer), toast());
        credit.setText("500");
        balance.setText("ten");
        self.findViewById(R.id.submit).performClick();
        ok(self, R.string.error_send_request);
        assertTrue(serverOrders().isEmpty());

        balance.setText("20");
        ((Spinner) self.findViewById(R.id.spinner_ship_time)).setSelection(1);
        ((Spinner) self.findViewById(R.id.spinner_pay)).setSelection(1);
        receivers.setSelection(1);
        // The coupon dialog lists the coupons; choosing row 1 writes that coupon's id into the
        // select field.
        self.findViewById(R.id.ecoupon_select).performClick();
        ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        coupons.getAdapter().getView(1, null, coupons).findViewById(R.id.select).performClick();
        assertEquals("EC1002", text(self, R.id.ecoupon_select));

        PayResultActivity result = submit(self);
        QueryOrderResponse.OrderRecordItem order = serverOrders().get(0);
        assertEquals("Order number: " + order.getOrderNumber(), text(result, R.id.order_num));
        // 165.80 - 20.00 coupon - 20.00 balance - 5.00 for 500 points
        assertEquals("120.80", text(result, R.id.order_actual));
        assertEquals("Paid with e-coupons: 20.00", text(result, R.id.order_ecoupon));
        assertEquals("Paid from balance: 20.00", text(result, R.id.order_balance));
        // 500 points pay 5.00, that is 100 points per 1.00.
        assertEquals("Paid with points: 5.00", text(result, R.id.order_point));
        assertEquals("Free products: 1boxStrawberries ", text(result, R.id.order_free));
        assertEquals("Payment method: Card on delivery", text(result, R.id.pay_method));
        assertTrue(text(result, R.id.ship_time).endsWith(" 12:00 to 18:00"));
        assertEquals("Receiver: Wang Fang", text(result, R.id.address_item_name));
        assertEquals("Wang Fang", order.getReceiverInfo().getName());
        assertEquals(1, order.getDeliveryPeriod().getIndex());

        // Closing the result screen starts home, finishes the result screen, empties the cart
        // provider and sets the badge to "0".
        result.findViewById(R.id.submit).performClick();
        assertEquals(MainFlatActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        assertTrue(ShopingItemAdapter.getShopingProducts(result.getContentResolver()).isEmpty());
        assertEquals("0", app.getPrefs().getString("carticon_text_value", null));
    }

    @Test
    public void aCouponRowReusedForAnotherCouponShowsAndPicksThatCoupon() {
        PayBySelfActivity self = paySelf();
        self.findViewById(R.id.ecoupon_select).performClick();
        ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Passing row 0's view as convertView makes the adapter reuse it for row 1. Both the text
        // and the select handler must then follow coupon EC1002.
        View reused = coupons.getAdapter().getView(1, coupons.getAdapter().getView(0, null, coupons), coupons);
        assertEquals("Coupon: EC1002", text(reused, R.id.ecoupon_id));
        reused.findViewById(R.id.select).performClick();
        assertEquals("EC1002", text(self, R.id.ecoupon_select));
    }

    @Test
    public void aBalanceWithCentsIsSentAsTyped() {
        PayBySelfActivity self = paySelf();
        ((TextView) self.findViewById(R.id.use_balance)).setText("20.10");
        PayResultActivity result = submit(self);
        assertEquals("Paid from balance: 20.10", text(result, R.id.order_balance));
        // The logged request JSON holds 20.10 exactly, followed by a comma, so the amount goes out
        // as a number with the cents as typed.
        assertTrue(logged("\"payAmountFromAccount\":20.10,"));
    }

    @Test
    public void payBySelfLoadsTheReceiversWhenTheCouponQueryFails() throws Exception {
        PaySelectActivity select = paySelect();
        select.findViewById(R.id.self1).performClick();
        app.setPassword("wrong");
        // Only create runs, so loading starts before the lifecycle goes any further. The main
        // looper is then run one task at a time until the progress layer shows that the requests
        // have gone out.
        ActivityController<PayBySelfActivity> controller = Robolectric.buildActivity(PayBySelfActivity.class,
                shadowOf(select).getNextStartedActivity()).create();
        View progress = controller.get().findViewById(R.id.base_layer_progress);
        while (progress.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the coupon query goes out with a wrong password, which is put right before its answer is handled
        for (int i = 0; i < 750 && !logged("response=ECouponResponse [result=Result [value=1"); i++) {
            Thread.sleep(20);
        }
        app.setPassword("password");
        // The rest of the lifecycle runs by hand after the password is put back. The receivers
        // must still load after the coupon failure, and an order can still be placed.
        final PayBySelfActivity self = controller.start().postCreate(null).resume().visible().get();
        final Spinner receivers = (Spinner) self.findViewById(R.id.spinner_receiver);
        Host.waitFor("receivers", () -> receivers.getAdapter() != null && receivers.getAdapter().getCount() == 2);
        PayResultActivity result = submit(self);
        assertEquals("Order number: " + serverOrders().get(0).getOrderNumber(), text(result, R.id.order_num));
    }

    @Test
    public void payBySelfSaysNoneForACartWithoutFreeProducts() {
        home.getContentResolver().delete(FruitBuy.Product.CONTENT_URI, null, null);
        home.addFruitToBag("Lemons", "1003", "12.5", "kg");
        // A lone kg of lemons triggers no promotion, so the pay screen shows "none".
        assertEquals("Free products: none", text(paySelf(), R.id.order_free));
    }

    @Test
    public void onlinePaymentShowsTheAnsweredStatusAndReportsAPaidOne() throws Exception {
        PayBySelfActivity self = paySelf();
        ((Spinner) self.findViewById(R.id.spinner_pay)).setSelection(2);
        PayResultActivity result = submit(self);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_alipay_wrapper).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pay_method).getVisibility());

        // BillingService is not set to paid, so this first attempt records the order with the
        // server's number, its pay amount and a ";"-terminated subject. It ends with the cancelled
        // toast and status "1".
        result.findViewById(R.id.pay_alipay).performClick();
        Host.waitFor("billing", () -> !BillingService.getOrders().isEmpty());
        BillingService.Order paid = BillingService.getOrders().get(0);
        QueryOrderResponse.OrderRecordItem order = serverOrders().get(0);
        assertEquals(order.getOrderNumber(), paid.orderNumber);
        assertEquals(order.getPayAmount(), paid.amount);
        assertEquals("Navel oranges;Strawberries;", paid.subject);
        Host.waitFor("the answer", () -> "The payment was cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", serverOrders().get(0).getOrderStatus());

        // With billing set to paid, the second attempt reports the payment; the status becomes "2"
        // and the toast reads "Paid".
        BillingService.setPaid(true);
        result.findViewById(R.id.pay_alipay).performClick();
        Host.waitFor("the payment reported", () -> "2".equals(serverOrders().get(0).getOrderStatus()));
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFetchesTheOrderTextAndOpensTheShareScreen() throws Exception {
        PayResultActivity result = submit(paySelf());
        result.findViewById(R.id.share).performClick();
        waitForStart(result);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(FruitStoryShareActivity.class.getName(), share.getComponent().getClassName());
        String number = serverOrders().get(0).getOrderNumber();
        String text = share.getStringExtra("com.fruit.share.text");
        // The text is a summary of the order followed by a link that ends with the order number.
        // The picture is product 1001's, the first product in the cart.
        assertTrue(text, text.startsWith("My fresh fruit order: 2 box Navel oranges, 2 box Strawberries, 195.80 in all.\nhttp://"));
        assertTrue(text.endsWith("/deliciousfruit/share/order/" + number));
        assertTrue(share.getStringExtra("com.fruit.share.pic").endsWith("/pic/product-1001.png"));
    }

    @Test
    public void anAddressAddedFromThePayScreenComesBackSelectedAndTheChosenDateStays() throws Exception {
        final PayBySelfActivity self = paySelf();
        ((Spinner) self.findViewById(R.id.spinner_ship_date)).setSelection(2);
        self.findViewById(R.id.add).performClick();
        // The pause mirrors what happens when the add screen covers this one; the resume after the
        // result is what reloads the receivers.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(self);
        ShadowActivity.IntentForResult forAdd = shadowOf(self).getNextStartedActivityForResult();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, forAdd.intent).setup().get();
        ((TextView) add.findViewById(R.id.address_name)).setText("Zhao Lei");
        ((TextView) add.findViewById(R.id.address_district)).setText("Jing'an");
        ((TextView) add.findViewById(R.id.address_detail)).setText("5 West Nanjing Road");
        ((TextView) add.findViewById(R.id.address_phone)).setText("13700000004");
        add.findViewById(R.id.ok).performClick();
        ok(add, R.string.success_add_receiver);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(self).receiveResult(forAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(self);
        final Spinner receivers = (Spinner) self.findViewById(R.id.spinner_receiver);
        // Three receivers means the new one was loaded.
        Host.waitFor("receivers reloaded", () -> receivers.getAdapter().getCount() == 3);
        AllReceiversResponse.ReceiverBo selected = (AllReceiversResponse.ReceiverBo) receivers.getSelectedItem();
        assertEquals("Zhao Lei", selected.getName());
        // The new receiver must come back selected, with an id above 2.
        assertTrue(selected.getId() > 2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        self.findViewById(R.id.submit).performClick();
        Host.waitFor("the order", () -> !serverOrders().isEmpty());
        // %tF formats the date as year-month-day. A match shows the chosen date survived the
        // pause, the result and the resume.
        assertEquals(String.format("%tF", day), serverOrders().get(0).getDeliveryPeriod().getDatePeriod());
    }
}
