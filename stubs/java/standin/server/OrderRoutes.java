/*
 * Registers the settlement and order handlers: settle prices a cart and stores each answer in
 * store.settlements, and order reuses settle before taking e-coupons, balance and points from the
 * user. Orders are kept in the user's list in placing order, and the cancel, pay-result and share
 * paths find them there by number and change status or points in place.
 */
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.CancelOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.FruitProductBo;
import org.zendatia.deliciousfruit.api.v1.bo.OrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultRequst;
import org.zendatia.deliciousfruit.api.v1.bo.PayOnlineResultResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.QueryOrderResponse.OrderRecordItem;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementRequest;
import org.zendatia.deliciousfruit.api.v1.bo.SettlementResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ShareOrderResponse;

/**
 * Part of the stand-in for the shop's server (not the real server): settlement and the order
 * paths. Amounts are money in cents; the numbers of the rules come from the data file's "rules":
 * freight, freightFreeFrom (goods amount from which delivery is free), pointsGivenPerYuan and
 * pointsPerYuanDeducted.
 *
 * Order status: "1" unpaid (something is left to pay online), "2" paid, "0" telephone order
 * waiting for the call-back, "3" cancelled. Unpaid and telephone orders can be cancelled, which
 * gives back the e-coupons, balance and points they used. Points are given when an order is paid.
 */
public final class OrderRoutes {

    public static final String UNPAID = "1";
    public static final String PAID = "2";
    public static final String CALL_BACK = "0";
    public static final String CANCELLED = "3";

    private OrderRoutes() {
    }

    public static void register() {
        // Anonymous: the cart settles before any log-in.
        Routes.post("settlement/process", SettlementRequest.class, call -> {
            Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
            if (call.body != null && call.body.getShoppingList() != null) {
                for (SettlementRequest.ShoppingItem i : call.body.getShoppingList()) {
                    // add sums repeated product ids, so lines of 2 and 3 for one product become
                    // one entry of 5.
                    add(cart, i.getProductId(), i.getQuantity());
                }
            }
            return settle(cart, call.body == null ? null : call.body.getTransactionID(), call.store,
                    new ArrayList<QueryOrderResponse.OrderProductItem>());
        });

        Routes.post("order/process", OrderRequest.class, call -> {
            OrderResponse r = new OrderResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(AccountRoutes.LOG_IN) : order(u, call.body, call.store, r));
            return r;
        });

        Routes.get("order/queryorder", call -> {
            QueryOrderResponse r = new QueryOrderResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(AccountRoutes.LOG_IN) : Call.ok());
            if (u != null) {
                List<OrderRecordItem> newestFirst = new ArrayList<OrderRecordItem>(u.orders);
                Collections.reverse(newestFirst);
                r.setOrders(newestFirst);
            }
            return r;
        });

        Routes.post("cancelOrder", CancelOrderRequest.class, call -> {
            CancelOrderResponse r = new CancelOrderResponse();
            Store.User u = call.user();
            OrderRecordItem o = u == null || call.body == null ? null : order(u, call.body.getOrderNum());
            if (u == null || o == null) {
                r.setResult(Call.error(u == null ? AccountRoutes.LOG_IN : "No such order."));
            } else if (!UNPAID.equals(o.getOrderStatus()) && !CALL_BACK.equals(o.getOrderStatus())) {
                r.setResult(Call.error("This order can no longer be cancelled."));
            } else {
                QueryOrderResponse.DeductionPayRecord d = o.getDeductionPay();
                for (OrderResponse.PayByEcoupon e : d.getPayByEcouponInfo()) {
                    coupon(u, e.getId()).used = false;
                }
                // No given points are taken back here: only unpaid and call-back orders get this
                // far, and neither has received them.
                u.balance = Money.cents(u.balance.add(d.getPayFromAccount()));
                u.point += points(d.getPayByPoint(), call.store);
                o.setOrderStatus(CANCELLED);
                r.setResult(Call.ok());
            }
            return r;
        });

        Routes.post("payonline/result", PayOnlineResultRequst.class, call -> {
            PayOnlineResultResponse r = new PayOnlineResultResponse();
            Store.User u = call.user();
            OrderRecordItem o = u == null || call.body == null ? null : order(u, call.body.getOrderNumber());
            if (u == null || o == null) {
                r.setResult(Call.error(u == null ? AccountRoutes.LOG_IN : "No such order."));
            } else if (!UNPAID.equals(o.getOrderStatus())) {
                r.setResult(Call.error("This order is not waiting for payment."));
            } else if (call.body.getPayAmount() == null
                    || Money.cents(call.body.getPayAmount()).compareTo(o.getPayAmount()) != 0) {
                r.setResult(Call.error("The amount paid does not match the order."));
            } else {
                o.setOrderStatus(PAID);
                u.point += o.getGivePoint();
                r.setResult(Call.ok());
            }
            return r;
        });

        Routes.post("share/order", ShareOrderRequest.class, call -> {
            ShareOrderResponse r = new ShareOrderResponse();
            Store.User u = call.user();
            OrderRecordItem o = u == null || call.body == null ? null : order(u, call.body.getOrderNumber());
            if (u == null || o == null) {
                r.setResult(Call.error(u == null ? AccountRoutes.LOG_IN : "No such order."));
                return r;
            }
            StringBuilder text = new StringBuilder("My fresh fruit order: ");
            for (QueryOrderResponse.OrderProductItem i : o.getOrderList()) {
                text.append(i.getQuantity()).append(' ').append(i.getUnit()).append(' ')
                        .append(i.getProductName()).append(", ");
            }
            text.append(o.getTotalPrice().toPlainString()).append(" in all.");
            FruitProductBo first = call.store.product(o.getOrderList().get(0).getProductId());
            r.setResult(Call.ok());
            r.setIntroduction(text.toString());
            r.setPageUrl(Store.root() + ShopServer.SITE + "share/order/" + o.getOrderNumber());
            r.setPictureUrl(first.getPicUrl());
            return r;
        });
    }

    /**
     * Prices the cart from the catalogue, applies the product and whole-order promotions, freight
     * and points, and keeps the answer under the transaction id sent (when known) or a new one.
     * Fills lines with the priced order lines.
     */
    static SettlementResponse settle(Map<String, Integer> cart, String transactionID, Store store,
            List<QueryOrderResponse.OrderProductItem> lines) {
        SettlementResponse s = new SettlementResponse();
        if (cart.isEmpty()) {
            s.setResult(Call.error("The cart is empty."));
            return s;
        }
        SettlementResponse.PromotionDetails forProduct = new SettlementResponse.PromotionDetails();
        SettlementResponse.PromotionDetails forTotal = new SettlementResponse.PromotionDetails();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal productOff = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            FruitProductBo p = store.product(e.getKey());
            int quantity = e.getValue();
            if (p == null) {
                s.setResult(Call.error("No such product: " + e.getKey() + "."));
                return s;
            }
            if (quantity < 1) {
                s.setResult(Call.error("The quantity of " + p.getProductName() + " must be at least 1."));
                return s;
            }
            BigDecimal price = Money.cents(p.getE6Price());
            total = total.add(price.multiply(BigDecimal.valueOf(quantity)));
            QueryOrderResponse.OrderProductItem line = new QueryOrderResponse.OrderProductItem();
            line.setProductId(p.getProductId());
            line.setProductName(p.getProductName());
            line.setUnit(p.getUnit());
            line.setPrice(price);
            line.setQuantity(quantity);
            lines.add(line);
            for (Store.ProductPromotion pp : store.promotions.product) {
                if (pp.productId.equals(p.getProductId())) {
                    // The discount per unit never exceeds the price: a price of 3.00 with priceOff
                    // 5 gives 3.00 off each unit.
                    BigDecimal off = Money.cents(pp.priceOff).min(price);
                    productOff = productOff.add(off.multiply(BigDecimal.valueOf(quantity)));
                    if (pp.buyQuantity > 0) {
                        // Integer division: buy 3 get 1 free with a quantity of 7 gives 7 / 3 * 1
                        // = 2 free.
                        addFree(forProduct, store.product(pp.freeProductId), quantity / pp.buyQuantity * pp.freeQuantity);
                    }
                }
            }
        }
        BigDecimal goods = total.subtract(productOff);
        BigDecimal totalOff = BigDecimal.ZERO;
        List<String> tips = new ArrayList<String>();
        for (Store.TotalPromotion t : store.promotions.total) {
            if (goods.compareTo(t.threshold) >= 0) {
                totalOff = totalOff.add(Money.cents(t.priceOff));
                addFree(forTotal, store.product(t.freeProductId), t.freeQuantity);
            } else {
                tips.add("Spend " + Money.cents(t.threshold.subtract(goods)).toPlainString() + " more: " + t.content);
            }
        }
        // Discounts from every whole-order promotion whose threshold the goods reach are summed,
        // then capped so the goods never drop below zero.
        totalOff = totalOff.min(goods);
        goods = goods.subtract(totalOff);
        BigDecimal freight = Money.cents(rule(store, "freight"));
        BigDecimal freightPay = goods.compareTo(rule(store, "freightFreeFrom")) >= 0 ? Money.cents(BigDecimal.ZERO) : freight;
        if (freightPay.signum() > 0) {
            tips.add("Spend " + Money.cents(rule(store, "freightFreeFrom").subtract(goods)).toPlainString()
                    + " more for free delivery.");
        }
        forProduct.setPriceOff(Money.cents(productOff));
        forTotal.setPriceOff(Money.cents(totalOff));
        SettlementResponse.PromotionInfo info = new SettlementResponse.PromotionInfo();
        info.setPromotionForProduct(forProduct);
        info.setPromotionForTotal(forTotal);
        s.setPromotionInfo(info);
        s.setPromotionTips(tips);
        s.setTotalPrice(Money.cents(total));
        s.setFreight(freight);
        s.setFreightPay(freightPay);
        s.setActualAmount(Money.cents(goods.add(freightPay)));
        // Points are given on the goods after discounts, without freight, rounded down: 12.50 at 2
        // per yuan gives 25.
        s.setGivePoint(goods.multiply(rule(store, "pointsGivenPerYuan")).setScale(0, RoundingMode.DOWN).intValue());
        String id = transactionID != null && store.settlements.containsKey(transactionID) ? transactionID : "T" + store.newId();
        s.setTransactionID(id);
        s.setResult(Call.ok());
        store.settlements.put(id, s);
        return s;
    }

    /** Checks and places the order for u, filling r; answers the result. */
    private static Result order(Store.User u, OrderRequest q, Store store, OrderResponse r) {
        if (q == null) {
            return Call.error("Nothing to order.");
        }
        boolean byPhone = "1".equals(q.getOrderType());
        String phone = AccountRoutes.blankToNull(q.getCallBackPhone());
        if (!byPhone && !"0".equals(q.getOrderType())) {
            return Call.error("Unknown order type.");
        }
        if (byPhone && phone == null) {
            return Call.error("Enter a phone number to call back.");
        }
        if (!byPhone && q.getReceiverInfo() == null) {
            return Call.error("Choose a receiver.");
        }
        Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
        if (q.getOrderList() != null) {
            for (OrderRequest.OrderItem i : q.getOrderList()) {
                add(cart, i.getProductId(), i.getQuantity());
            }
        }
        List<QueryOrderResponse.OrderProductItem> lines = new ArrayList<QueryOrderResponse.OrderProductItem>();
        SettlementResponse s = settle(cart, q.getTransactionID(), store, lines);
        if (!"0".equals(s.getResult().getValue())) {
            return s.getResult();
        }

        // What the payment asks for, checked against what the user holds before anything is taken.
        QueryOrderResponse.DeductionPayRecord d = new QueryOrderResponse.DeductionPayRecord();
        d.setPayByPoint(Money.cents(BigDecimal.ZERO));
        d.setPayFromAccount(Money.cents(BigDecimal.ZERO));
        BigDecimal due = s.getActualAmount();
        List<Store.Coupon> coupons = new ArrayList<Store.Coupon>();
        OrderRequest.Payment p = byPhone ? null : q.getPayment();
        if (p != null) {
            if (p.geteCoupon() != null) {
                for (OrderRequest.Payment.ECouponPay e : p.geteCoupon()) {
                    Store.Coupon c = coupon(u, e.getId());
                    // A coupon sent twice in one order is refused, as are used or unknown ones.
                    if (c == null || c.used || coupons.contains(c)) {
                        return Call.error("The e-coupon " + e.getId() + " cannot be used.");
                    }
                    coupons.add(c);
                    OrderResponse.PayByEcoupon used = new OrderResponse.PayByEcoupon();
                    used.setId(c.id);
                    // Each deduction is capped by what is still due, in the order coupons,
                    // balance, then points; with 10.00 due, a 15.00 coupon covers 10.00 and leaves
                    // 0.
                    used.setAmount(Money.cents(c.amount).min(due));
                    due = due.subtract(used.getAmount());
                    d.getPayByEcouponInfo().add(used);
                }
            }
            BigDecimal account = Money.cents(p.getPayAmountFromAccount());
            if (account.signum() < 0 || account.compareTo(u.balance) > 0) {
                return Call.error("The account balance is " + Money.cents(u.balance).toPlainString() + ".");
            }
            d.setPayFromAccount(account.min(due));
            due = due.subtract(d.getPayFromAccount());
            int wanted = p.getPayPonit() == null ? 0 : p.getPayPonit();
            if (wanted < 0 || wanted > u.point) {
                return Call.error("You have " + u.point + " points.");
            }
            // Points turn into yuan rounded down to cents: 250 points at 100 per yuan give 2.50.
            BigDecimal byPoint = BigDecimal.valueOf(wanted).divide(rule(store, "pointsPerYuanDeducted"), 2, RoundingMode.DOWN);
            d.setPayByPoint(byPoint.min(due));
            due = due.subtract(d.getPayByPoint());
        }
        // Holdings change only after every check has passed, so a refused order takes nothing.
        for (Store.Coupon c : coupons) {
            c.used = true;
        }
        u.balance = Money.cents(u.balance.subtract(d.getPayFromAccount()));
        // Only the points for the capped amount are taken: asking for 250 at 100 per yuan with
        // 1.00 due deducts 1.00 and 100 points.
        u.point -= points(d.getPayByPoint(), store);

        OrderRecordItem o = new OrderRecordItem();
        o.setOrderNumber(new SimpleDateFormat("yyyyMMdd").format(new Date()) + store.newId());
        o.setOrderTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.setTransactionID(s.getTransactionID());
        o.setOrderList(lines);
        o.setTotalPrice(s.getTotalPrice());
        o.setFreight(s.getFreight());
        o.setFreightPay(s.getFreightPay());
        o.setGivePoint(s.getGivePoint());
        o.setPayAmount(Money.cents(due));
        o.setPaymentMethod(p == null || p.getPaymentMethod() == null ? "" : p.getPaymentMethod());
        o.setDeductionPay(d);
        SettlementResponse.PromotionDetails promotions = new SettlementResponse.PromotionDetails();
        SettlementResponse.PromotionInfo info = s.getPromotionInfo();
        promotions.setPriceOff(info.getPromotionForProduct().getPriceOff().add(info.getPromotionForTotal().getPriceOff()));
        promotions.getProductsFree().addAll(info.getPromotionForProduct().getProductsFree());
        promotions.getProductsFree().addAll(info.getPromotionForTotal().getProductsFree());
        o.setPromotionDetails(promotions);
        OrderRequest.ReceiverInfo receiver = byPhone ? null : new OrderRequest.ReceiverInfo();
        if (byPhone) {
            o.setOrderStatus(CALL_BACK);
        } else {
            OrderRequest.ReceiverInfo sent = q.getReceiverInfo();
            AllReceiversResponse.ReceiverBo own = sent.getId() == null ? null : AccountRoutes.receiver(u, sent.getId());
            receiver.setId(own == null ? sent.getId() : own.getId());
            receiver.setName(own == null ? sent.getName() : own.getName());
            receiver.setProvince(own == null ? sent.getProvince() : own.getProvince());
            receiver.setCity(own == null ? sent.getCity() : own.getCity());
            receiver.setDistrict(own == null ? sent.getDistrict() : own.getDistrict());
            receiver.setAddress(own == null ? sent.getAddress() : own.getAddress());
            receiver.setPhoneNumber(own == null ? sent.getPhoneNumber() : own.getPhoneNumber());
            o.setDeliveryPeriod(period(q.getDeliveryPeriod()));
            // A delivery order with nothing left to pay is paid at once and gives its points now;
            // a telephone order stays at CALL_BACK whatever it owes.
            o.setOrderStatus(due.signum() > 0 ? UNPAID : PAID);
            if (PAID.equals(o.getOrderStatus())) {
                u.point += o.getGivePoint();
            }
        }
        o.setReceiverInfo(receiver);
        u.orders.add(o);

        r.setOrderNumber(o.getOrderNumber());
        r.setOrderStatus(o.getOrderStatus());
        r.setTransactionID(o.getTransactionID());
        r.setTotalPrice(o.getTotalPrice());
        r.setFreight(o.getFreight());
        r.setFreightPay(o.getFreightPay());
        r.setGivePoint(o.getGivePoint());
        r.setPayAmount(o.getPayAmount());
        r.setPaymentMethod(o.getPaymentMethod());
        r.setPromotionDetails(promotions);
        OrderResponse.DeductionPay deduction = new OrderResponse.DeductionPay();
        deduction.setPayByPoint(d.getPayByPoint());
        deduction.setPayFromAccount(d.getPayFromAccount());
        deduction.setPayByEcouponInfo(d.getPayByEcouponInfo());
        r.setDeductionPay(deduction);
        return Call.ok();
    }

    /** The delivery period with only the date part of datePeriod (the app sends a time too). */
    private static OrderRequest.Payment.DeliveryPeriod period(OrderRequest.Payment.DeliveryPeriod sent) {
        if (sent == null) {
            return null;
        }
        OrderRequest.Payment.DeliveryPeriod p = new OrderRequest.Payment.DeliveryPeriod();
        String date = sent.getDatePeriod();
        // Keeps only the first ten characters, the date part of a date that carries a time.
        p.setDatePeriod(date != null && date.length() > 10 ? date.substring(0, 10) : date);
        p.setIndex(sent.getIndex());
        p.setTimePeriod(sent.getTimePeriod());
        return p;
    }

    private static void add(Map<String, Integer> cart, String productId, int quantity) {
        Integer before = cart.get(productId);
        cart.put(productId, before == null ? quantity : before + quantity);
    }

    private static void addFree(SettlementResponse.PromotionDetails details, FruitProductBo p, int quantity) {
        if (p != null && quantity > 0) {
            SettlementResponse.ProductFreeInfo free = new SettlementResponse.ProductFreeInfo();
            free.setProductName(p.getProductName());
            free.setUnit(p.getUnit());
            free.setQuantity(quantity);
            details.getProductsFree().add(free);
        }
    }

    /** The points an amount deducted by points stands for. */
    private static int points(BigDecimal amount, Store store) {
        // Rounded up, so 0.01 at 100 per yuan is 1 point; cancelling gives back the same count
        // that this took.
        return amount.multiply(rule(store, "pointsPerYuanDeducted")).setScale(0, RoundingMode.UP).intValue();
    }

    private static BigDecimal rule(Store store, String name) {
        BigDecimal value = store.rules.get(name);
        if (value == null) {
            throw new IllegalStateException("the stand-in data has no rule " + name);
        }
        return value;
    }

    private static Store.Coupon coupon(Store.User u, String id) {
        for (Store.Coupon c : u.eCoupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static OrderRecordItem order(Store.User u, String orderNumber) {
        for (OrderRecordItem o : u.orders) {
            if (o.getOrderNumber().equals(orderNumber)) {
                return o;
            }
        }
        return null;
    }
}
