/*
 * Tests the screens behind the More menu: order history and order detail, addresses, e-coupons,
 * password change and the company page. Each test runs in Robolectric while the app talks to the
 * StandIn server and BillingService. setUp resets both, builds the home activity and marks the app
 * logged in, so every test starts from the same server data. Screens are reached the way a user
 * reaches them: open clicks the More menu item and a list row, and next turns each started intent
 * into a live activity. Server-side effects are checked by calling Processor directly, and
 * asynchronous loading is always awaited with Host.waitFor rather than assumed.
 */
package com.cylelin.fruitlife.more;

import static com.cylelin.fruitlife.order.OrderJobsTest.next;
import static com.cylelin.fruitlife.order.OrderJobsTest.ok;
import static com.cylelin.fruitlife.order.OrderJobsTest.text;
import static com.cylelin.fruitlife.order.OrderJobsTest.toast;
import static com.cylelin.fruitlife.order.OrderJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelin.android.api.Processor;
import com.cylelin.fruitlife.FruitLifeApplication;
import com.cylelin.fruitlife.FruitStoryShareActivity;
import com.cylelin.fruitlife.Host;
import com.cylelin.fruitlife.MainFlatActivity;
import com.cylelin.fruitlife.R;
import com.cylelin.fruitlife.order.ShopingItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.LoginRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;

import standin.billing.BillingService;
import standin.server.StandIn;

/** The screens the More screen opens, logged in as user2 of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * Built fresh for each test; every screen in this class is reached from it.
     */
    private MainFlatActivity home;
    /**
     * The credentials set on this object are the ones that both the screens and the direct
     * Processor calls in this class send to the server.
     */
    private FruitLifeApplication app;

    @Before
    public void setUp() {
        // start comes before reset so the server is running before its data goes back to a known
        // state; otherwise orders and addresses from earlier tests would shift the indices the
        // tests rely on.
        StandIn.start();
        StandIn.reset();
        // BillingService must start with no recorded orders, because the billing waits below poll
        // for getOrders to become non-empty.
        BillingService.reset();
        home = Robolectric.buildActivity(MainFlatActivity.class).setup().get();
        app = (FruitLifeApplication) home.getApplication();
        // The credentials are set directly instead of through the login screen; the password test
        // later proves that "password" is the account's real password on the server.
        app.setUsername("user2");
        app.setPassword("password");
        app.setLogin(true);
    }

    /** Opens the screen of row (0 orders ... 4 company) of the More screen. */
    private <T extends Activity> T open(int row, Class<T> c) {
        // Each call consumes the home screen's next started intent through next, so open can only
        // be called once per test.
        home.findViewById(R.id.menu_item_more).performClick();
        MoreActivity more = next(home, MoreActivity.class);
        ListView list = (ListView) more.findViewById(R.id.listView);
        // ListView positions count header views first, and getAdapter returns an adapter that
        // includes them. With one header, row 0 (orders) is clicked at position 1.
        int p = row + list.getHeaderViewsCount();
        // performItemClick needs a row view, so one is built from the adapter; this lets the
        // listener see a real row for that position.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        return next(more, c);
    }

    /**
     * Walks the tree depth-first and appends v and every descendant that is an instance of c, in
     * layout order. The loop condition ends at once for views that are not groups.
     */
    private static <T extends View> List<T> all(View v, Class<T> c, List<T> found) {
        if (c.isInstance(v)) {
            found.add(c.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), c, found);
        }
        return found;
    }

    /**
     * Starts from the decor view, so matches anywhere in the window count, not only those in the
     * content view.
     */
    private static <T extends View> List<T> all(Activity a, Class<T> c) {
        return all(a.getWindow().getDecorView(), c, new ArrayList<T>());
    }

    /** An unpaid online order (2 boxes of strawberries for Li Ming), then a telephone order. */
    private void placeOrders() throws Exception {
        // Both orders reuse one item: product 2001, quantity 2. The online order gets a payment
        // method, receiver 1 and a delivery period; the telephone order gets only a call-back
        // phone.
        OrderRequest.OrderItem item = new OrderRequest.OrderItem();
        item.setProductId("2001");
        item.setQuantity(2);
        OrderRequest self = new OrderRequest();
        self.setOrderType("0");
        self.setOrderList(Arrays.asList(item));
        OrderRequest.Payment pay = new OrderRequest.Payment();
        pay.setPaymentMethod("2");
        self.setPayment(pay);
        OrderRequest.OrderRequestReceiver receiver = new OrderRequest.OrderRequestReceiver();
        receiver.setId(1L);
        self.setReceiverInfo(receiver);
        OrderRequest.Payment.DeliveryPeriod period = new OrderRequest.Payment.DeliveryPeriod();
        period.setDatePeriod("2030-05-02 03:04:05");
        // The detail test shows this index as the 18:00 to 21:00 slot.
        period.setIndex(2);
        self.setDeliveryPeriod(period);
        // The orders are placed through Processor instead of the UI, so the history screen opens
        // with two orders already on the server. The tests find the telephone order at row 0 and
        // this online order at row 1 and at server index 1.
        new Processor().userOrder(self, app);
        OrderRequest tel = new OrderRequest();
        tel.setOrderType("1");
        tel.setCallBackPhone("13912345678");
        tel.setOrderList(Arrays.asList(item));
        new Processor().userOrder(tel, app);
    }

    private List<QueryOrderResponse.OrderRecordItem> serverOrders() throws Exception {
        // Queries again on every call, so a status read after an action shows the server's current
        // state.
        return new Processor().queryOrder(app).getOrders();
    }

    private List<HistoryOrderItem> orderRows(HistoryOrderActivity history) {
        // The list fills only after an asynchronous query, so this waits for exactly two rows. It
        // looks them up again on return because a reload can replace the views.
        Host.waitFor("orders", () -> all(history, HistoryOrderItem.class).size() == 2);
        return all(history, HistoryOrderItem.class);
    }

    @Test
    public void historyListsTheOrdersAndCancelsOrPaysAnUnpaidOne() throws Exception {
        placeOrders();
        final HistoryOrderActivity history = open(0, HistoryOrderActivity.class);
        List<HistoryOrderItem> rows = orderRows(history);
        // Server index 1 lines up with list row 1, so its number and time are the expected texts
        // for that row.
        QueryOrderResponse.OrderRecordItem unpaid = serverOrders().get(1);
        assertEquals("Waiting for our call", text(rows.get(0), R.id.order_status));
        // Row 0 is the telephone order, which has no pay button.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.pay_alipay).getVisibility());
        HistoryOrderItem row = rows.get(1);
        assertEquals("Order 2", text(row, R.id.index));
        assertEquals(unpaid.getOrderNumber(), text(row, R.id.order_id));
        assertEquals(unpaid.getOrderTime(), text(row, R.id.order_time));
        assertEquals("Li Ming", text(row, R.id.order_name));
        // 2 × 29.90 = 59.80, plus 10.00 freight, gives 69.80.
        assertEquals("69.80", text(row, R.id.order_balance));
        assertEquals("Unpaid", text(row, R.id.order_status));

        row.findViewById(R.id.pay_alipay).performClick();
        Host.waitFor("billing", () -> !BillingService.getOrders().isEmpty());
        assertEquals(unpaid.getOrderNumber(), BillingService.getOrders().get(0).orderNumber);
        // The billing subject is each product name followed by ";".
        assertEquals("Strawberries;", BillingService.getOrders().get(0).subject);
        // The sleep gives the background payment report time to finish, and idling the main looper
        // runs what it posted. Without these steps the status could be read before the report
        // arrives. "1" is the status left after an attempt that BillingService did not mark paid.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", serverOrders().get(1).getOrderStatus());

        // The cancel is confirmed by a success prompt, and after that the list reloads.
        row.findViewById(R.id.cancel).performClick();
        ok(history, R.string.success_cancel_order);
        // orderRows is called inside the condition so every poll sees the rows of the reloaded
        // list, not the old views.
        Host.waitFor("reloaded list", () -> text(orderRows(history).get(1), R.id.order_status).equals("Cancelled"));
        assertEquals(View.GONE, orderRows(history).get(1).findViewById(R.id.cancel).getVisibility());
        // "3" is the server status expected once the order is cancelled.
        assertEquals("3", serverOrders().get(1).getOrderStatus());
    }

    @Test
    public void aPaymentTheServerRefusesToRecordIsToldToTheUser() throws Exception {
        placeOrders();
        HistoryOrderActivity history = open(0, HistoryOrderActivity.class);
        HistoryOrderItem row = orderRows(history).get(1);
        // the order is cancelled elsewhere while the list shows it unpaid
        CancelOrderRequest cancel = new CancelOrderRequest();
        cancel.setOrderNum(serverOrders().get(1).getOrderNumber());
        new Processor().cancelOrder(cancel, app);
        // Billing now succeeds, so the failure prompt can only come from the server refusing to
        // record a payment for an order it has already cancelled.
        BillingService.setPaid(true);
        row.findViewById(R.id.pay_alipay).performClick();
        ok(history, R.string.pay_result_alipay_fail);
        // After the failure, the progress layer must be hidden again (INVISIBLE, not GONE); a
        // spinner left up would block the screen.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.base_layer_progress).getVisibility());
    }

    @Test
    public void orderDetailShowsTheOrderSharesAndClosesKeepingTheCart() throws Exception {
        placeOrders();
        // One cart row is added before the detail opens; closing the detail must leave exactly
        // this row and a badge of "1".
        home.addFruitToBag("Lemons", "1003", "12.5", "kg");
        HistoryOrderActivity history = open(0, HistoryOrderActivity.class);
        orderRows(history).get(1).findViewById(R.id.order_info).performClick();
        HistoryOrderDetailActivity detail = next(history, HistoryOrderDetailActivity.class);
        String number = serverOrders().get(1).getOrderNumber();
        assertEquals("Order number: " + number, text(detail, R.id.order_num));
        ListView products = (ListView) detail.findViewById(R.id.listView);
        View line = products.getAdapter().getView(0, null, products);
        assertEquals("Strawberries", text(line, R.id.cart_item_name));
        assertEquals("2", text(line, R.id.cart_item_num));
        // The price is per box; 2 × 29.90 gives the 59.80 order total, and adding 10.00 freight
        // gives 69.80.
        assertEquals("Price: 29.90", text(line, R.id.cart_item_price));
        assertEquals("Order total: 59.80", text(detail, R.id.order_total));
        assertEquals("Freight: 10.00", text(detail, R.id.order_freight));
        assertEquals("69.80", text(detail, R.id.order_actual2));
        // Two boxes of strawberries earn one free box, in the same wording the pay screens use.
        assertEquals("Free products: 1boxStrawberries ", text(detail, R.id.order_free));
        assertEquals("Payment method: Online payment (Alipay)", text(detail, R.id.pay_method));
        assertEquals("2030-05-02 18:00 to 21:00", text(detail, R.id.ship_time));
        assertEquals("100 Century Avenue", text(detail, R.id.address_item_content));
        assertEquals("Receiver: Li Ming", text(detail, R.id.address_item_name));
        // The pay button is shown because the order is still unpaid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_alipay).getVisibility());

        detail.findViewById(R.id.share).performClick();
        // The share text is fetched before the share screen starts. waitForStart only peeks at the
        // intent, so getNextStartedActivity can still take it.
        waitForStart(detail);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(FruitStoryShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("com.fruit.share.text").endsWith("/deliciousfruit/share/order/" + number));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        // Closing the detail must not touch the cart provider or the badge preference.
        assertEquals(1, ShopingItemAdapter.getShopingProducts(detail.getContentResolver()).size());
        assertEquals("1", app.getPrefs().getString("carticon_text_value", null));
    }

    @Test
    public void aTelephoneOrdersDetailHidesTheSelfServiceAndPaymentParts() throws Exception {
        placeOrders();
        HistoryOrderActivity history = open(0, HistoryOrderActivity.class);
        // Row 0 is the telephone order.
        orderRows(history).get(0).findViewById(R.id.order_info).performClick();
        HistoryOrderDetailActivity detail = next(history, HistoryOrderDetailActivity.class);
        for (int part : new int[] { R.id.self_order_wrapper, R.id.pay_alipay_wrapper, R.id.pay_method }) {
            assertEquals(View.GONE, detail.findViewById(part).getVisibility());
        }
    }

    private List<AllReceiversResponse.ReceiverBo> serverReceivers() throws Exception {
        // The receivers come back in the same order as the address rows, so indices match between
        // the two lists.
        return new Processor().getAllReceivers(app).getReceivers();
    }

    private List<AddressItem> addressRows(AddressActivity addresses, int count) {
        // Rows appear before their text is bound, so the wait also requires the last row's caption
        // to be non-empty. The condition calls all twice on each poll.
        Host.waitFor(count + " addresses", () -> all(addresses, AddressItem.class).size() == count
                && !text(all(addresses, AddressItem.class).get(count - 1), R.id.address_item_caption).isEmpty());
        return all(addresses, AddressItem.class);
    }

    private static boolean marked(AddressItem row) {
        // A row counts as the default only if its icon's drawable was created from icon_selected;
        // any other drawable counts as not the default.
        ImageView icon = (ImageView) row.getDftIcon();
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_selected;
    }

    /** Saves the add/edit screen addresses started and gives its result back. */
    private void save(AddressActivity addresses, ShadowActivity.IntentForResult started, int prompt, String... fields) {
        // Building the screen from the list's own intent carries any prefilled values. fields fill
        // name, district, detail and phone in that order; fewer fields leave the rest as shown, so
        // three fields keep the phone. receiveResult runs the list's onActivityResult, which
        // reloads the rows.
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, started.intent).setup().get();
        int[] ids = { R.id.address_name, R.id.address_district, R.id.address_detail, R.id.address_phone };
        for (int i = 0; i < fields.length; i++) {
            ((TextView) add.findViewById(ids[i])).setText(fields[i]);
        }
        add.findViewById(R.id.ok).performClick();
        ok(add, prompt);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(addresses).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    @Test
    public void addressesListSetDefaultAddAndEdit() throws Exception {
        final AddressActivity addresses = open(1, AddressActivity.class);
        List<AddressItem> rows = addressRows(addresses, 2);
        assertEquals("Address 1", text(rows.get(0), R.id.address_item_caption));
        // Captions are numbered from 1, and the content joins district and detail with no
        // separator.
        assertEquals("Pudong100 Century Avenue", text(rows.get(0), R.id.address_item_content));
        assertEquals("Receiver: Li Ming", text(rows.get(0), R.id.address_item_name));
        assertEquals("Phone: 13800000002", text(rows.get(0), R.id.address_item_phone));
        assertTrue(marked(rows.get(0)));
        assertFalse(marked(rows.get(1)));

        // Tapping row 1's icon moves the default mark. The test polls until row 1 is marked, then
        // checks that row 0 lost the mark and that the server agrees.
        rows.get(1).getDftIcon().performClick();
        Host.waitFor("new default", () -> marked(addressRows(addresses, 2).get(1)));
        assertFalse(marked(addressRows(addresses, 2).get(0)));
        assertEquals(1, serverReceivers().get(1).getIsDefault());

        // The first try fills only the name and must be refused with a toast. save then builds a
        // second screen from the same started intent and completes it, which adds a third row.
        addresses.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(addresses).getNextStartedActivityForResult();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, started.intent).setup().get();
        ((TextView) add.findViewById(R.id.address_name)).setText("Zhao Lei");
        add.findViewById(R.id.ok).performClick();
        assertEquals(add.getString(R.string.ship_edit_not_full_input), toast());
        save(addresses, started, R.string.success_add_receiver, "Zhao Lei", "Jing'an", "5 West Nanjing Road", "13700000004");
        assertEquals("Receiver: Zhao Lei", text(addressRows(addresses, 3).get(2), R.id.address_item_name));

        // Edits row 0 with three fields, so the phone stays as it was prefilled.
        addressRows(addresses, 3).get(0).getEditButton().performClick();
        started = shadowOf(addresses).getNextStartedActivityForResult();
        save(addresses, started, R.string.success_update_receiver, "Li Ming", "Pudong", "200 Century Avenue");
        Host.waitFor("edited address", () -> text(addressRows(addresses, 3).get(0), R.id.address_item_content)
                .equals("Pudong200 Century Avenue"));
        assertEquals("200 Century Avenue", serverReceivers().get(0).getAddress());
        // Index 2 is the receiver added above, so the edit changed only row 0.
        assertEquals("Zhao Lei", serverReceivers().get(2).getName());
    }

    @Test
    public void eCouponsListsTheUsersCoupons() {
        final ECouponActivity coupons = open(2, ECouponActivity.class);
        final ListView list = (ListView) coupons.findViewById(R.id.listView);
        // The adapter is set only after the coupons arrive, so a non-null adapter means the list
        // is loaded.
        Host.waitFor("coupons", () -> list.getAdapter() != null);
        assertEquals("user2", text(coupons, R.id.more_account));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 shows the one-based index "2.".
        assertEquals("2.", text(row, R.id.cart_item_index));
        assertEquals("Coupon: EC1002", text(row, R.id.ecoupon_id));
        assertEquals("Value: 20.00", text(row, R.id.ecoupon_amount));
    }

    @Test
    public void changePasswordRefusesBadInputThenTheNewOneLogsIn() throws Exception {
        ChangePwdActivity change = open(3, ChangePwdActivity.class);
        assertEquals("user2", text(change, R.id.more_account));
        // Cases in order: empty old password, wrong old password, then new and confirm that
        // differ. Each one is paired with the toast at the same index in toasts.
        String[][] refused = { { "", "new1", "new1" }, { "wrong", "new1", "new1" }, { "password", "new1", "new2" } };
        int[] toasts = { R.string.change_pwd_not_full_input, R.string.change_pwd_oldpwd_error, R.string.passwd_different_toast };
        // The loop runs one pass past the refused cases; that last pass sends the right old
        // password and matching new ones. It has no toast check because success shows as a dialog.
        for (int i = 0; i <= refused.length; i++) {
            String[] in = i < refused.length ? refused[i] : new String[] { "password", "new1", "new1" };
            ((TextView) change.findViewById(R.id.change_pwd_old)).setText(in[0]);
            ((TextView) change.findViewById(R.id.change_pwd_new)).setText(in[1]);
            ((TextView) change.findViewById(R.id.change_pwd_confirm)).setText(in[2]);
            change.findViewById(R.id.ok).performClick();
            if (i < refused.length) {
                assertEquals(change.getString(toasts[i]), toast());
            }
        }
        ok(change, R.string.success_change_pwd);
        assertEquals("new1", app.getPassword());
        // The new password must never appear in any log line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("new1"));
        }
        LoginRequest login = new LoginRequest();
        login.setLoginName("user2");
        // The new password logs in with result "0" and the old one no longer does, so the change
        // reached the server and not only the app's settings.
        assertEquals("0", new Processor().userLogin(login, app, "user2", "new1").getResult().getValue());
        assertFalse("0".equals(new Processor().userLogin(login, app, "user2", "password").getResult().getValue()));
    }

    @Test
    public void companyPageShowsItsTexts() {
        CompanyActivity company = open(4, CompanyActivity.class);
        List<String> texts = new ArrayList<String>();
        // Gathers the text of every TextView in the window, so the assertions depend on neither
        // ids nor layout.
        for (TextView t : all(company, TextView.class)) {
            texts.add(t.getText().toString());
        }
        assertTrue(texts.contains(company.getString(R.string.intro_title)));
        assertTrue(texts.contains(company.getString(R.string.intro_brief_content)));
        assertTrue(texts.contains(company.getString(R.string.intro_contact_order_tel)));
    }
}
