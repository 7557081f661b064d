/*
 * Carries the result of an order query plus a list of order records, each holding amounts, status,
 * payment method, promotion details, a deduction breakdown, product lines, delivery period and
 * receiver. The nested types are built with no-argument constructors and filled through setters.
 * Getters hand back the stored objects themselves, so lists and nested records can be changed in
 * place after they are fetched. Defaults keep most fields non-null for a freshly built response:
 * success result, empty lists, zero amounts.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QueryOrderResponse implements Serializable {

	/**
	 * Starts as Result.SUCCESS_RESULT, so a response that never calls setResult reports success.
	 */
	private Result result = Result.SUCCESS_RESULT;
	
	/**
	 * Starts empty, so getOrders is non-null unless setOrders is passed null.
	 */
	private List<OrderRecordItem> orders = new ArrayList<>();
	
	/**
	 * Output depends on the toString of Result and of each OrderRecordItem in the list.
	 */
	public String toString() {
		return "QueryOrderResponse [result=" + result + ", orders=" + orders + "]";
	}

	/**
	 * One order as returned by the query, with its money amounts, its payment breakdown and its
	 * product lines.
	 */
	public static class OrderRecordItem implements Serializable {
		private static final long serialVersionUID = -3047831884516074732L;

		/**
		 * Kept as the string given to setOrderTime, with no parsing or format check.
		 */
		private String orderTime;
		
		/**
		 * BigDecimal.valueOf(0.00) goes through Double.toString, which gives "0.0", so this zero
		 * has scale 1 and prints as "0.0". It compares equal to BigDecimal.ZERO by compareTo but
		 * not by equals.
		 */
		private BigDecimal totalPrice = BigDecimal.valueOf(0.00);
		
		private BigDecimal payAmount = BigDecimal.valueOf(0.00);
		
		/**
		 * Empty string rather than null until setOrderNumber is called.
		 */
		private String orderNumber = "";
		
		private BigDecimal freight = BigDecimal.valueOf(0.00);
		
		private BigDecimal freightPay = BigDecimal.valueOf(0.00);
		
		/**
		 * Primitive int, so it is 0 when never set.
		 */
		private int givePoint;
		
		private String orderStatus;
		
		/**
		 * Null until setGiveEcoupon is called; toString then prints "null".
		 */
		private OrderResponse.PayByEcoupon giveEcoupon;
		
		private String paymentMethod = "";
		
		/**
		 * Both of these stay null unless set, unlike the amount fields, which default to zero.
		 */
		private SettlementResponse.PromotionDetails promotionDetails = null;
		
		private DeductionPayRecord deductionPay = null;
		
		/**
		 * Starts empty; getOrderList returns this same list, so adding through the getter changes
		 * the record.
		 */
		private List<OrderProductItem> orderList = new ArrayList<>();
		
		private OrderRequest.Payment.DeliveryPeriod deliveryPeriod;
		
		private OrderRequest.ReceiverInfo receiverInfo;
		
		/**
		 * Not part of the toString output, so it never appears in printed records.
		 */
		private String transactionID;

		@Override
		public String toString() {
			return "OrderRecordItem [orderTime=" + orderTime + ", totalPrice=" + totalPrice + ", payAmount="
					+ payAmount + ", orderNumber=" + orderNumber + ", freight=" + freight + ", freightPay=" + freightPay
					+ ", givePoint=" + givePoint + ", orderStatus=" + orderStatus + ", giveEcoupon=" + giveEcoupon
					+ ", paymentMethod=" + paymentMethod + ", promotionDetails=" + promotionDetails + ", deductionPay="
					+ deductionPay + ", orderList=" + orderList + ", deliveryPeriod=" + deliveryPeriod
					+ ", receiverInfo=" + receiverInfo + "]";
		}

		public int getGivePoint() {
			return givePoint;
		}

		public void setGivePoint(int givePoint) {
			this.givePoint = givePoint;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public OrderResponse.PayByEcoupon getGiveEcoupon() {
			return giveEcoupon;
		}

		public void setGiveEcoupon(OrderResponse.PayByEcoupon giveEcoupon) {
			this.giveEcoupon = giveEcoupon;
		}

		public String getOrderTime() {
			return orderTime;
		}

		/**
		 * The value passed in is stored as orderTime unchanged.
		 */
		public void setOrderTime(String createDatetime) {
			this.orderTime = createDatetime;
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

		public DeductionPayRecord getDeductionPay() {
			return deductionPay;
		}

		public void setDeductionPay(DeductionPayRecord deductionPay) {
			this.deductionPay = deductionPay;
		}

		public List<OrderProductItem> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<OrderProductItem> orderList) {
			this.orderList = orderList;
		}

		public OrderRequest.Payment.DeliveryPeriod getDeliveryPeriod() {
			return deliveryPeriod;
		}

		public void setDeliveryPeriod(OrderRequest.Payment.DeliveryPeriod deliveryPeriod) {
			this.deliveryPeriod = deliveryPeriod;
		}

		public OrderRequest.ReceiverInfo getReceiverInfo() {
			return receiverInfo;
		}

		public void setReceiverInfo(OrderRequest.ReceiverInfo receiverInfo) {
			this.receiverInfo = receiverInfo;
		}

		public String getTransactionID() {
			return transactionID;
		}

		public void setTransactionID(String transactionID) {
			this.transactionID = transactionID;
		}
	}
	
	/**
	 * One product line in an order: id, name, unit, price and quantity.
	 */
	public static class OrderProductItem implements Serializable {
		private static final long serialVersionUID = -7772463200332693270L;

		private String productId;
			
		/**
		 * Primitive int, so it defaults to 0.
		 */
		private int quantity;
		
		private String productName;
		
		private String unit;
		
		/**
		 * BigDecimal.ZERO has scale 0 and prints "0", unlike the "0.0" defaults in
		 * OrderRecordItem.
		 */
		private BigDecimal price = BigDecimal.ZERO;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}

		@Override
		public String toString() {
			return "OrderProductItem [productId=" + productId + ", quantity=" + quantity
					+ ", productName=" + productName + ", unit=" + unit + ", price=" + price + "]";
		}
	}

	/**
	 * Breaks the paid amount down by source: points, account balance, and lists of ecoupons, cash
	 * coupons and gift cards used.
	 */
	public static class DeductionPayRecord implements Serializable {
		private static final long serialVersionUID = 9057627904640821641L;

		/**
		 * Both amounts start at BigDecimal.ZERO, so an unset source reads as zero paid rather than
		 * null.
		 */
		private BigDecimal payByPoint = BigDecimal.ZERO;
		
		private BigDecimal payFromAccount = BigDecimal.ZERO;
		
		/**
		 * Each list starts empty, and each getter returns the live list.
		 */
		private List<OrderResponse.PayByEcoupon> payByEcouponInfo = new ArrayList<>();
		
		private List<OrderResponse.PayByCashCoupon> payByCashCouponInfo = new ArrayList<>();
		
		private List<OrderResponse.PayByGiftCard> payByGiftCardInfo = new ArrayList<>();

		@Override
		public String toString() {
			// The printed label is "DeductionPay", not the class name.
			return "DeductionPay [payByPoint=" + payByPoint + ", payFromAccount=" + payFromAccount
					+ ", payByEcouponInfo=" + payByEcouponInfo + ", payByCashCouponInfo=" + payByCashCouponInfo
					+ ", payByGiftCardInfo=" + payByGiftCardInfo + "]";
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

		public List<OrderResponse.PayByEcoupon> getPayByEcouponInfo() {
			return payByEcouponInfo;
		}

		public void setPayByEcouponInfo(List<OrderResponse.PayByEcoupon> payByEcouponInfo) {
			this.payByEcouponInfo = payByEcouponInfo;
		}

		public List<OrderResponse.PayByCashCoupon> getPayByCashCouponInfo() {
			return payByCashCouponInfo;
		}

		public void setPayByCashCouponInfo(List<OrderResponse.PayByCashCoupon> payByCashCouponInfo) {
			this.payByCashCouponInfo = payByCashCouponInfo;
		}

		public List<OrderResponse.PayByGiftCard> getPayByGiftCardInfo() {
			return payByGiftCardInfo;
		}

		public void setPayByGiftCardInfo(List<OrderResponse.PayByGiftCard> payByGiftCardInfo) {
			this.payByGiftCardInfo = payByGiftCardInfo;
		}
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<OrderRecordItem> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderRecordItem> orders) {
		this.orders = orders;
	}
	
}
