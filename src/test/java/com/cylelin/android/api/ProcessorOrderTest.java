package com.cylelin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylelin.fruitlife.FruitLifeApplication;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zendatia.deliciousfruit.api.v1.bo.*;

import standin.server.StandIn;

/** Settlement and the order calls of Processor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FruitLifeApplication.class)
public class ProcessorOrderTest {

    private FruitLifeApplication app;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.reset();
        app = (FruitLifeApplication) RuntimeEnvironment.getApplication();
        app.setLogin(true);
        app.setUsername("user2");
        app.setPassword("password");
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        assertEquals(new BigDecimal(expected), actual);
    }

    private static void assertError(Result r) {
        assertFalse("0".equals(r.getValue()));
        assertFalse(r.getMsg().trim().isEmpty());
    }

    private SettlementResponse settle(String transactionID, SettlementRequest.ShoppingItem... items) throws Exception {
        SettlementRequest req = new SettlementRequest();
        req.setTransactionID(transactionID);
        req.setShoppingList(Arrays.asList(items));
        return new Processor().userSettlement(req, app);
    }

    private static OrderRequest.OrderItem item(String productId, int quantity) {
        OrderRequest.OrderItem i = new OrderRequest.OrderItem();
        i.setProductId(productId);
        i.setQuantity(quantity);
        return i;
    }

    /** A self-service order of one box of navel oranges (68.00 - 10.00 off + 10.00 freight = 68.00 due). */
    private OrderResponse selfOrder(String coupon, BigDecimal fromAccount, Integer points) throws Exception {
        OrderRequest req = new OrderRequest();
        req.setOrderType("0");
        req.setTransactionID("");
        req.setOrderList(Arrays.asList(item("1001", 1)));
        OrderRequest.Payment pay = new OrderRequest.Payment();
        if (coupon != null) {
            pay.seteCoupon(Arrays.asList(new OrderRequest.Payment.ECouponPay(coupon, null)));
        }
        pay.setPayAmountFromAccount(fromAccount);
        pay.setPayPonit(points);
        pay.setPaymentMethod("2");
        req.setPayment(pay);
        OrderRequest.OrderRequestReceiver receiver = new OrderRequest.OrderRequestReceiver();
        receiver.setId(2L);
        receiver.setName("Wang Fang");
        req.setReceiverInfo(receiver);
        OrderRequest.Payment.DeliveryPeriod period = new OrderRequest.Payment.DeliveryPeriod();
        period.setDatePeriod("2030-05-02 03:04:05");
        period.setIndex(1);
        period.setTimePeriod("2");
        req.setDeliveryPeriod(period);
        return new Processor().userOrder(req, app);
    }

    private QueryOrderResponse.OrderRecordItem latestOrder() throws Exception {
        return new Processor().queryOrder(app).getOrders().get(0);
    }

    private BigDecimal balance() throws Exception {
        return new Processor().queryBalance(new LoginRequest(), app).getBalance();
    }

    private List<OrderResponse.PayByEcoupon> coupons() throws Exception {
        return new Processor().queryEcoupon(new ECouponRequest(), app).geteCoupons();
    }

    @Test
    public void settlesACartWithProductAndWholeOrderPromotions() throws Exception {
        app.setLogin(false);
        // 2 x 68.00 with 10.00 off each, 3 x 29.90 with 1 free for each 2; then 10.00 off from 100.
        SettlementResponse s = settle("", new SettlementRequest.ShoppingItem("1001", 2),
                new SettlementRequest.ShoppingItem("2001", 3));
        assertEquals("0", s.getResult().getValue());
        assertMoney("225.70", s.getTotalPrice());
        assertMoney("20.00", s.getPromotionInfo().getPromotionForProduct().getPriceOff());
        assertEquals("[ProductFreeInfo [productName=Strawberries, quantity=1, unit=box]]",
                s.getPromotionInfo().getPromotionForProduct().getProductsFree().toString());
        assertMoney("10.00", s.getPromotionInfo().getPromotionForTotal().getPriceOff());
        assertEquals("Pineapple", s.getPromotionInfo().getPromotionForTotal().getProductsFree().get(0).getProductName());
        assertMoney("10.00", s.getFreight());
        assertMoney("0.00", s.getFreightPay());
        assertMoney("195.70", s.getActualAmount());
        assertEquals(195, s.getGivePoint());
        assertTrue(s.getPromotionTips().isEmpty());
        assertFalse(s.getTransactionID().trim().isEmpty());

        // A small cart: no promotion, freight charged, tips for what is missing; same transaction.
        SettlementResponse small = settle(s.getTransactionID(), new SettlementRequest.ShoppingItem("3002", 3));
        assertEquals(s.getTransactionID(), small.getTransactionID());
        assertMoney("0.00", small.getPromotionInfo().getPromotionForProduct().getPriceOff());
        assertMoney("0.00", small.getPromotionInfo().getPromotionForTotal().getPriceOff());
        assertMoney("36.40", small.getActualAmount());
        assertEquals("[Spend 73.60 more: Orders over 100 get 10 off, Spend 173.60 more: Orders over 200 get a free pineapple, "
                + "Spend 72.60 more for free delivery.]", small.getPromotionTips().toString());

        assertError(settle("", new SettlementRequest.ShoppingItem("9999", 1)).getResult());
        assertError(settle("", new SettlementRequest.ShoppingItem("1001", 0)).getResult());
    }

    @Test
    public void selfServiceOrderSpendsTheCouponBalanceAndPoints() throws Exception {
        // The app sends the balance through a float: 12.3 arrives as 12.300000190734863.
        OrderResponse r = selfOrder("EC1001", BigDecimal.valueOf(12.3f), 200);
        assertEquals("0", r.getResult().getValue());
        assertMoney("68.00", r.getTotalPrice());
        assertMoney("10.00", r.getDeductionPay().getPayByEcouponInfo().get(0).getAmount());
        assertMoney("12.30", r.getDeductionPay().getPayFromAccount());
        assertMoney("2.00", r.getDeductionPay().getPayByPoint());
        assertMoney("43.70", r.getPayAmount());
        assertEquals("1", r.getOrderStatus());
        assertFalse(r.getOrderNumber().isEmpty());

        assertMoney("187.70", balance());
        assertEquals("[PayByEcoupon [id=EC1002, amount=20.00]]", coupons().toString());
        assertEquals(300, new Processor().queryPoint(app).getPoint());

        assertError(selfOrder("EC1001", BigDecimal.ZERO, null).getResult());
        assertError(selfOrder(null, new BigDecimal("500"), null).getResult());
        assertError(selfOrder(null, BigDecimal.ZERO, 1000).getResult());
        app.setPassword("wrong");
        assertError(selfOrder(null, BigDecimal.ZERO, null).getResult());
    }

    @Test
    public void telephoneOrderWaitsForTheCallBack() throws Exception {
        OrderRequest req = new OrderRequest();
        req.setOrderType("1");
        req.setCallBackPhone("13800000002");
        req.setTransactionID("");
        req.setOrderList(Arrays.asList(item("4001", 2), item("4002", 1)));
        OrderResponse r = new Processor().userOrder(req, app);
        assertEquals("0", r.getResult().getValue());
        assertEquals("0", r.getOrderStatus());
        assertMoney("48.60", r.getPayAmount());
        assertMoney("0.00", r.getDeductionPay().getPayFromAccount());
        assertNull(latestOrder().getReceiverInfo());

        req.setCallBackPhone(" ");
        assertError(new Processor().userOrder(req, app).getResult());
    }

    @Test
    public void listsTheUsersOrdersNewestFirst() throws Exception {
        String first = selfOrder(null, BigDecimal.ZERO, null).getOrderNumber();
        String second = selfOrder(null, new BigDecimal("68"), null).getOrderNumber();
        QueryOrderResponse r = new Processor().queryOrder(app);
        assertEquals("0", r.getResult().getValue());
        assertEquals(2, r.getOrders().size());
        QueryOrderResponse.OrderRecordItem latest = r.getOrders().get(0);
        assertEquals(second, latest.getOrderNumber());
        assertEquals("2", latest.getOrderStatus());
        assertEquals(first, r.getOrders().get(1).getOrderNumber());
        assertEquals("1", r.getOrders().get(1).getOrderStatus());
        assertEquals("Navel oranges", latest.getOrderList().get(0).getProductName());
        assertEquals("8 Hengshan Road", latest.getReceiverInfo().getAddress());
        assertEquals("2030-05-02", latest.getDeliveryPeriod().getDatePeriod());
        assertEquals(1, latest.getDeliveryPeriod().getIndex());
        assertEquals(500 + 58, new Processor().queryPoint(app).getPoint());

        app.setUsername("alice@example.com");
        app.setPassword("secret");
        assertTrue(new Processor().queryOrder(app).getOrders().isEmpty());
    }

    @Test
    public void cancellingAnUnpaidOrderGivesTheDeductionsBack() throws Exception {
        OrderResponse r = selfOrder("EC1002", new BigDecimal("20"), 100);
        CancelOrderRequest req = new CancelOrderRequest();
        req.setOrderNum(r.getOrderNumber());
        assertEquals("0", new Processor().cancelOrder(req, app).getResult().getValue());
        assertMoney("200.00", balance());
        assertEquals(500, new Processor().queryPoint(app).getPoint());
        assertEquals(2, coupons().size());
        assertEquals("3", latestOrder().getOrderStatus());

        assertError(new Processor().cancelOrder(req, app).getResult());
        req.setOrderNum(null);
        assertError(new Processor().cancelOrder(req, app).getResult());
    }

    @Test
    public void onlinePaymentMarksTheOrderPaid() throws Exception {
        OrderResponse r = selfOrder(null, BigDecimal.ZERO, null);
        PayOnlineResultRequst req = new PayOnlineResultRequst();
        req.setOrderNumber(r.getOrderNumber());
        req.setTransactionID(r.getTransactionID());
        req.setPayAmount(new BigDecimal("60"));
        assertError(new Processor().onlinePayNotify(req, app).getResult());

        req.setPayAmount(r.getPayAmount());
        assertEquals("0", new Processor().onlinePayNotify(req, app).getResult().getValue());
        assertEquals("2", latestOrder().getOrderStatus());
        assertEquals(500 + r.getGivePoint(), new Processor().queryPoint(app).getPoint());
        assertError(new Processor().onlinePayNotify(req, app).getResult());

        CancelOrderRequest cancel = new CancelOrderRequest();
        cancel.setOrderNum(r.getOrderNumber());
        assertError(new Processor().cancelOrder(cancel, app).getResult());
    }

    @Test
    public void sharesAnOrder() throws Exception {
        OrderResponse r = selfOrder(null, BigDecimal.ZERO, null);
        ShareOrderRequest req = new ShareOrderRequest();
        req.setOrderNumber(r.getOrderNumber());
        ShareOrderResponse s = new Processor().shareOrder(req, app);
        assertEquals("0", s.getResult().getValue());
        assertEquals("My fresh fruit order: 1 box Navel oranges, 68.00 in all.", s.getIntroduction());
        assertEquals(StandIn.ROOT + "/deliciousfruit/pic/product-1001.png", s.getPictureUrl());
        try (InputStream in = new URL(s.getPageUrl()).openStream(); Scanner page = new Scanner(in, "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Navel oranges"));
        }

        req.setOrderNumber("nope");
        assertError(new Processor().shareOrder(req, app).getResult());
    }
}
