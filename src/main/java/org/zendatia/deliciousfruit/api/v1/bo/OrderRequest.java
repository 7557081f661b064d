/*
 * Collects everything an order sends: the items, how it is paid, the receiver, the delivery slot
 * and a callback number. The top-level class and Payment are not Serializable, while ReceiverInfo
 * and DeliveryPeriod are, so only those nested parts can go through Java serialization on their
 * own. Nested types reuse other types. OrderItem extends SettlementRequest.ShoppingItem and
 * ECouponPay extends OrderResponse.PayByEcoupon, so changing fields there changes what an order
 * carries.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * orderType "0" self-service, "1" telephone (callBackPhone, no payment).
 */
public class OrderRequest {
    /**
     * Plain text with no format check; it is null for any order that never sets it.
     */
    private String callBackPhone;
    /**
     * PayOnlineResultRequst carries a field of the same name, also a String.
     */
    private String transactionID;
    /**
     * Held as a String, not an enum, so any value is stored and nothing here rejects an unknown
     * code.
     */
    private String orderType;
    /**
     * Empty by default; the getter returns the live list, so items can be added through it in
     * place.
     */
    private List<OrderItem> orderList = new ArrayList<OrderItem>();
    /**
     * Null until set. This matches telephone orders, which the class comment says carry no
     * payment.
     */
    private Payment payment;
    private ReceiverInfo receiverInfo;
    /**
     * Typed as the nested Payment.DeliveryPeriod, although it sits on the order and not on
     * Payment.
     */
    private Payment.DeliveryPeriod deliveryPeriod;

    public String getCallBackPhone() {
        return callBackPhone;
    }

    public void setCallBackPhone(String callBackPhone) {
        this.callBackPhone = callBackPhone;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<OrderItem> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderItem> orderList) {
        this.orderList = orderList;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public ReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(ReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public Payment.DeliveryPeriod getDeliveryPeriod() {
        return deliveryPeriod;
    }

    public void setDeliveryPeriod(Payment.DeliveryPeriod deliveryPeriod) {
        this.deliveryPeriod = deliveryPeriod;
    }

    @Override
    public String toString() {
        return "OrderRequest [callBackPhone=" + callBackPhone + ", transactionID=" + transactionID + ", orderType=" + orderType + ", orderList=" + orderList + ", payment=" + payment + ", receiverInfo=" + receiverInfo + ", deliveryPeriod=" + deliveryPeriod + "]";
    }

    /** A line of the order: the same product id and quantity as a line of the settlement. */
    public static class OrderItem extends SettlementRequest.ShoppingItem {
    }

    /**
     * Says how the order is paid: a list of e-coupons, an amount taken from the account, an
     * Integer in payPonit and a payment method string. Every field except eCoupon is null until
     * set.
     */
    public static class Payment {
        /**
         * Starts empty and is returned live, so coupons can be added through geteCoupon without a
         * setter call.
         */
        private List<ECouponPay> eCoupon = new ArrayList<ECouponPay>();
        /**
         * These are BigDecimal and Integer wrappers, so null means not given, which is distinct
         * from an explicit zero.
         */
        private BigDecimal payAmountFromAccount;
        private Integer payPonit;
        /**
         * Free text; nothing here checks it against a fixed set of methods.
         */
        private String paymentMethod;

        /**
         * Under JavaBeans naming, geteCoupon and seteCoupon give the property name eCoupon, the
         * same as the field, because the letter after get is already lower case.
         */
        public List<ECouponPay> geteCoupon() {
            return eCoupon;
        }

        public void seteCoupon(List<ECouponPay> eCoupon) {
            this.eCoupon = eCoupon;
        }

        public BigDecimal getPayAmountFromAccount() {
            return payAmountFromAccount;
        }

        public void setPayAmountFromAccount(BigDecimal payAmountFromAccount) {
            this.payAmountFromAccount = payAmountFromAccount;
        }

        public Integer getPayPonit() {
            return payPonit;
        }

        public void setPayPonit(Integer payPonit) {
            this.payPonit = payPonit;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        @Override
        public String toString() {
            return "Payment [eCoupon=" + eCoupon + ", payAmountFromAccount=" + payAmountFromAccount + ", payPonit=" + payPonit + ", paymentMethod=" + paymentMethod + "]";
        }

        /** The e-coupon that pays part of the order, as the order's answer names it. */
        public static class ECouponPay extends OrderResponse.PayByEcoupon {
            private static final long serialVersionUID = 1L;

            /**
             * Must be declared because adding the two-argument constructor removes the implicit
             * no-argument one, and setter-based construction needs it.
             */
            public ECouponPay() {
            }

            /**
             * Sets id and amount through the inherited setters, so a coupon payment can be built
             * in one call, e.g. new ECouponPay("c1", new BigDecimal("10.00")).
             */
            public ECouponPay(String id, BigDecimal amount) {
                setId(id);
                setAmount(amount);
            }
        }

        /**
         * A delivery slot: date and time ranges as text, plus an index.
         */
        public static class DeliveryPeriod implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * datePeriod and timePeriod are stored as given, with no parsing or check that they
             * form a valid range.
             */
            private String datePeriod;
            /**
             * An int that defaults to 0, so an index that was never set cannot be told apart from
             * an explicit 0.
             */
            private int index;
            private String timePeriod;

            public String getDatePeriod() {
                return datePeriod;
            }

            public void setDatePeriod(String datePeriod) {
                this.datePeriod = datePeriod;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(String timePeriod) {
                this.timePeriod = timePeriod;
            }

            @Override
            public String toString() {
                return "DeliveryPeriod [datePeriod=" + datePeriod + ", index=" + index + ", timePeriod=" + timePeriod + "]";
            }
        }
    }

    /**
     * Address of a receiver, Serializable with its own serialVersionUID. ReceiverBo and
     * OrderRequestReceiver extend it, so a new field here shows up in both and in their toString
     * output.
     */
    public static class ReceiverInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A boxed Long, so it is null when never set; compare ids with equals rather than ==.
         */
        private Long id;
        /**
         * The name and address parts are free text stored as given; nothing here checks province,
         * city or district against each other.
         */
        private String name;
        private String province;
        private String city;
        private String district;
        private String address;
        private String phoneNumber;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public String toString() {
            return "ReceiverInfo [id=" + id + ", name=" + name + ", province=" + province + ", city=" + city + ", district=" + district + ", address=" + address + ", phoneNumber=" + phoneNumber + "]";
        }
    }

    /**
     * The receiver as the order sends it; the same JSON value as ReceiverInfo.
     */
    public static class OrderRequestReceiver extends ReceiverInfo {
    }
}
