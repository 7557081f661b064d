/*
 * Serializable result of submitting an order. It carries the outcome, the identifiers, the
 * monetary totals and freight, the points earned, the payment method and status, the promotion
 * details and a breakdown of deductions. A fresh instance reports success, with empty strings and
 * zero amounts. The promotion details, deduction breakdown, status and given e-coupon start null.
 * The nested DeductionPay groups the amounts paid by points and from the account with lists of
 * e-coupon, cash-coupon and gift-card records. It also carries a DeductionMessage that is kept out
 * of JSON.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.zendatia.deliciousfruit.erp.bo.DeductionMessage;

/**
 * 提交订单
 */
public class OrderResponse implements Serializable {
    /**
     * Fixed, so that Java-serialized instances still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6721478396348565869L;
    /**
     * Defaults to the shared Result.SUCCESS_RESULT, so any path that never calls setResult reports
     * success.
     */
    private Result result = Result.SUCCESS_RESULT;
    private String transactionID = "";
    /**
     * BigDecimal.valueOf(0.0) goes through Double.toString and gives 0.0 with scale 1. Its equals
     * against BigDecimal.ZERO (scale 0) is therefore false, so test these defaults with compareTo.
     */
    private BigDecimal totalPrice = BigDecimal.valueOf(0.0);//商品总共需要price
    private BigDecimal payAmount = BigDecimal.valueOf(0.0);// 总共需要支付的金额
    private String orderNumber = "";// 订单号
    private BigDecimal freight = BigDecimal.valueOf(0.0);// 运费
    private BigDecimal freightPay = BigDecimal.valueOf(0.0);// 运费支付
    /**
     * An int, so it reads 0 until set.
     */
    private int givePoint;// 该订单可得积分
    private String paymentMethod = "";// 支付方式
    /**
     * Reuses the nested type from SettlementResponse. It is null until set, and toString then
     * prints null.
     */
    private SettlementResponse.PromotionDetails promotionDetails = null;// 促销详情
    /**
     * Null until set, even though DeductionPay's own fields start at zero or as empty lists. Check
     * for null before reading through it.
     */
    private DeductionPay deductionPay = null;
    private String orderStatus;// 订单状态
    /**
     * Uses the same id-and-amount record as the e-coupon payments. It is null when nothing is set.
     */
    private PayByEcoupon giveEcoupon;

    public OrderResponse() {
        super();
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public PayByEcoupon getGiveEcoupon() {
        return giveEcoupon;
    }

    public void setGiveEcoupon(PayByEcoupon giveEcoupon) {
        this.giveEcoupon = giveEcoupon;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getFreightPay() {
        return freightPay;
    }

    public void setFreightPay(BigDecimal freightPay) {
        this.freightPay = freightPay;
    }

    public int getGivePoint() {
        return givePoint;
    }

    public void setGivePoint(int givePoint) {
        this.givePoint = givePoint;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public SettlementResponse.PromotionDetails getPromotionDetails() {
        return promotionDetails;
    }

    public void setPromotionDetails(SettlementResponse.PromotionDetails promotionDetails) {
        this.promotionDetails = promotionDetails;
    }


    public DeductionPay getDeductionPay() {
        return deductionPay;
    }

    public void setDeductionPay(DeductionPay deductionPay) {
        this.deductionPay = deductionPay;
    }

    @Override
    public String toString() {
        // Prints deductionPay through DeductionPay.toString, which leaves out deductionMessage.
        return "OrderResponse [result=" + result + ", transactionID=" + transactionID + ", totalPrice=" + totalPrice + ", payAmount=" + payAmount + ", orderNumber=" + orderNumber + ", freight=" + freight + ", freightPay=" + freightPay + ", givePoint=" + givePoint + ", paymentMethod=" + paymentMethod + ", promotionDetails=" + promotionDetails + ", deductionPay="
                + deductionPay + ", orderStatus=" + orderStatus + ", giveEcoupon=" + giveEcoupon + "]";
    }

    /**
     * A static nested class, so Jackson or Java serialization can create it without an enclosing
     * OrderResponse.
     */
    public static class DeductionPay implements Serializable {
        private static final long serialVersionUID = 5179230093870918816L;
        /**
         * Uses BigDecimal.ZERO (scale 0), unlike the 0.0 defaults of the outer class, so equals
         * between the two kinds of zero is false.
         */
        private BigDecimal payByPoint = BigDecimal.ZERO;
        private BigDecimal payFromAccount = BigDecimal.ZERO;
        /**
         * The three lists start empty, so JSON shows [] rather than null for a payment kind that
         * was not used. The setters store the caller's list by reference.
         */
        private List<PayByEcoupon> payByEcouponInfo = new ArrayList<>();
        private List<PayByCashCoupon> payByCashCouponInfo = new ArrayList<>();
        private List<PayByGiftCard> payByGiftCardInfo = new ArrayList<>();
        private DeductionMessage deductionMessage;

        @Override
        public String toString() {
            return "DeductionPay [payByPoint=" + payByPoint + ", payFromAccount=" + payFromAccount + ", payByEcouponInfo=" + payByEcouponInfo + ", payByCashCouponInfo=" + payByCashCouponInfo + ", payByGiftCardInfo=" + payByGiftCardInfo + "]";
        }

        public DeductionPay() {

        }

        public List<PayByEcoupon> getPayByEcouponInfo() {
            return payByEcouponInfo;
        }

        public void setPayByEcouponInfo(List<PayByEcoupon> payByEcouponInfo) {
            this.payByEcouponInfo = payByEcouponInfo;
        }

        public BigDecimal getPayByPoint() {
            return payByPoint;
        }

        public void setPayByPoint(BigDecimal payByPoint) {
            this.payByPoint = payByPoint;
        }

        public BigDecimal getPayFromAccount() {
            return payFromAccount;
        }

        public void setPayFromAccount(BigDecimal payFromAccount) {
            this.payFromAccount = payFromAccount;
        }

        public List<PayByCashCoupon> getPayByCashCouponInfo() {
            return payByCashCouponInfo;
        }

        public void setPayByCashCouponInfo(List<PayByCashCoupon> payByCashCouponInfo) {
            this.payByCashCouponInfo = payByCashCouponInfo;
        }

        public List<PayByGiftCard> getPayByGiftCardInfo() {
            return payByGiftCardInfo;
        }

        public void setPayByGiftCardInfo(List<PayByGiftCard> payByGiftCardInfo) {
            this.payByGiftCardInfo = payByGiftCardInfo;
        }


        public void setDeductionMessage(DeductionMessage deductionMessage) {
            this.deductionMessage = deductionMessage;
        }

        /**
         * With Jackson, ignoring the getter drops the whole deductionMessage property, so it is
         * neither written to nor read from JSON. The annotation has no effect on Java
         * serialization.
         */
        @JsonIgnore
        public DeductionMessage getDeductionMessage() {
            return deductionMessage;
        }
    }

    /**
     * Records one cash coupon used in payment: its id, the amount it deducted and a count of times
     * left.
     */
    public static class PayByCashCoupon implements Serializable {

        private static final long serialVersionUID = 6408234376978567328L;
        private String id;
        private BigDecimal deductionAmount;
        /**
         * An int, so it reads 0 when never set. An unset count looks the same as a count of zero.
         */
        private int payLeftTimes;

        @Override
        public String toString() {
            return "PayByCashCoupon [id=" + id + ", deductionAmount=" + deductionAmount + ", payLeftTimes=" + payLeftTimes + "]";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BigDecimal getDeductionAmount() {
            return deductionAmount;
        }

        public void setDeductionAmount(BigDecimal deductionAmount) {
            this.deductionAmount = deductionAmount;
        }

        public int getPayLeftTimes() {
            return payLeftTimes;
        }

        public void setPayLeftTimes(int payLeftTimes) {
            this.payLeftTimes = payLeftTimes;
        }
    }

    /**
     * Shared by the deduction list, giveEcoupon and ECouponResponse. Changing its fields changes
     * all three payloads.
     */
    public static class PayByEcoupon implements Serializable {
        private static final long serialVersionUID = -4956068696618125929L;
        private String id;//电子券号
        /**
         * Null until set. Unlike the outer class's amounts, this field has no zero default.
         */
        private BigDecimal amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "PayByEcoupon [id=" + id + ", amount=" + amount + "]";
        }
    }

    /**
     * Records one gift card used in payment: its id, the amount deducted and a balance. Both
     * BigDecimal fields are null until set.
     */
    public static class PayByGiftCard implements Serializable {

        private static final long serialVersionUID = -7795840207642217019L;
        private String id;
        private BigDecimal deductionAmount;
        private BigDecimal balance;

        @Override
        public String toString() {
            return "PayByGiftCard [id=" + id + ", deductionAmount=" + deductionAmount + ", balance=" + balance + "]";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BigDecimal getDeductionAmount() {
            return deductionAmount;
        }

        public void setDeductionAmount(BigDecimal deductionAmount) {
            this.deductionAmount = deductionAmount;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

    }
}
