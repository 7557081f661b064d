/*
 * Carries one order in the layout the ERP side uses: buyer and recipient contacts, delivery
 * address and wished time, the money breakdown, invoice text and status codes, all held as
 * Strings. Six codes start with preset values, so a newly built order already has an order type,
 * transport type, order status, transport status, coupon value and cancel flag, and callers set
 * only what differs. Line items and other per-order entries live in separate objects that carry
 * this order's id in their erpOrder field. The annotation on the ERPID getter fixes the JSON key
 * that fastjson writes for this order's own id.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpOrder {

	// fields for ERP
	private String strCustomerName;
	private String callbackPhone;
	private String orderType = "0"; // 0:一般訂單
	/**
	 * Transport type, order status and transport status start at preset codes, and a caller that
	 * never calls their setters sends these codes unchanged.
	 */
	private String strTransportType = "0";
	/**
	 * The amount fields here and below are plain strings. The class never sums or compares them,
	 * so the code that fills them must keep decNeedPay, decTotalFee and the per-method amounts
	 * consistent.
	 */
	private String decNeedPay;
	private String decTotalFee;
	private String intPointValue; // 點數可折抵之金額
	/**
	 * Order status starts at "2", not "0". The same field name on ErpPayOnline has no preset and
	 * stays null until set.
	 */
	private String intOrderStatus = "2";
	private String erpCustomer; // 客戶ERP ID
	/**
	 * These contact fields and the arrCustomer fields further down are separate slots, so setting
	 * one group leaves the other unchanged.
	 */
	private String strFirstname;
	private String strPhone;
	private String strMobilePhone;
	/**
	 * The address is split into four independent strings with no format check, so callers must
	 * fill each part they need.
	 */
	private String strProvince;
	private String strCity;
	private String strAddress;
	private String strArea;
	private String strPaymentType;
	/**
	 * Wished date and wished time are separate strings, and their formats are whatever the caller
	 * supplies.
	 */
	private String datWishDate;
	private String strWishTime;
	private String decValue; // 商品總額
	private String decTransportFee;
	private String intPoint; // 实际使用点数
	private String decCoin; // 实际使用购物金面值
	/**
	 * Unlike the other amounts, coupon value starts as "0", so it is non-null unless a caller
	 * explicitly sets it to null.
	 */
	private String intCouponValue = "0"; // 0
	private String decCardValue; // 使用贈品券面值
	private String decCashValue; // 現金
	private String decFullMinus;
	private String strInvoiceTitle;
	private String strInvoiceContent;
	/**
	 * This is the order's own id. The erpCustomer field above refers to the customer, and the two
	 * are never linked by code here.
	 */
	private String ERPID;

	private String datDate;
	private String intTransportStatus = "1";
	private String decAdvAmount;
	private String decBillAmount;
	private String intGetPoint;
	private String arrCustomerRealName;
	private String arrCustomerMobilePhone;
	private String arrCustomerPhone;
	private String datPaymentDate;
	private String decInvoiceValue;
	/**
	 * The cancel flag starts at "0" and changes only through setIntCancel.
	 */
	private String intCancel = "0"; // 0
	private String txtMemo; // 預留欄位
	private String intType;

	/**
	 * Field initializers run before this empty body, so the preset codes are already in place and
	 * every other field is null.
	 */
	public ErpOrder() {
	}

	public String getStrCustomerName() {
		return strCustomerName;
	}

	public void setStrCustomerName(String strCustomerName) {
		this.strCustomerName = strCustomerName;
	}

	public String getStrTransportType() {
		return strTransportType;
	}

	public void setStrTransportType(String strTransportType) {
		this.strTransportType = strTransportType;
	}

	public String getDecAdvAmount() {
		return decAdvAmount;
	}

	public void setDecAdvAmount(String decAdvAmount) {
		this.decAdvAmount = decAdvAmount;
	}

	public String getDecBillAmount() {
		return decBillAmount;
	}

	public void setDecBillAmount(String decBillAmount) {
		this.decBillAmount = decBillAmount;
	}

	public String getDecNeedPay() {
		return decNeedPay;
	}

	public void setDecNeedPay(String decNeedPay) {
		this.decNeedPay = decNeedPay;
	}

	public String getDecTotalFee() {
		return decTotalFee;
	}

	public void setDecTotalFee(String decTotalFee) {
		this.decTotalFee = decTotalFee;
	}

	public String getIntPointValue() {
		return intPointValue;
	}

	public void setIntPointValue(String intPointValue) {
		this.intPointValue = intPointValue;
	}

	public String getIntOrderStatus() {
		return intOrderStatus;
	}

	/**
	 * Replaces the preset "2"; passing null leaves the order with no status.
	 */
	public void setIntOrderStatus(String intOrderStatus) {
		this.intOrderStatus = intOrderStatus;
	}

	public String getIntTransportStatus() {
		return intTransportStatus;
	}

	public void setIntTransportStatus(String intTransportStatus) {
		this.intTransportStatus = intTransportStatus;
	}

	public String getErpCustomer() {
		return erpCustomer;
	}

	public void setErpCustomer(String erpCustomer) {
		this.erpCustomer = erpCustomer;
	}

	public String getStrFirstname() {
		return strFirstname;
	}

	public void setStrFirstname(String strFirstname) {
		this.strFirstname = strFirstname;
	}

	public String getStrPhone() {
		return strPhone;
	}

	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}

	public String getStrMobilePhone() {
		return strMobilePhone;
	}

	public void setStrMobilePhone(String strMobilePhone) {
		this.strMobilePhone = strMobilePhone;
	}

	public String getStrProvince() {
		return strProvince;
	}

	public void setStrProvince(String strProvince) {
		this.strProvince = strProvince;
	}

	public String getStrCity() {
		return strCity;
	}

	public void setStrCity(String strCity) {
		this.strCity = strCity;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public String getStrArea() {
		return strArea;
	}

	public void setStrArea(String strArea) {
		this.strArea = strArea;
	}

	public String getStrPaymentType() {
		return strPaymentType;
	}

	public void setStrPaymentType(String strPaymentType) {
		this.strPaymentType = strPaymentType;
	}

	public String getDatWishDate() {
		return datWishDate;
	}

	public void setDatWishDate(String datWishDate) {
		this.datWishDate = datWishDate;
	}

	public String getStrWishTime() {
		return strWishTime;
	}

	public void setStrWishTime(String strWishTime) {
		this.strWishTime = strWishTime;
	}

	public String getDecValue() {
		return decValue;
	}

	public void setDecValue(String decValue) {
		this.decValue = decValue;
	}

	public String getDecTransportFee() {
		return decTransportFee;
	}

	public void setDecTransportFee(String decTransportFee) {
		this.decTransportFee = decTransportFee;
	}

	public String getIntPoint() {
		return intPoint;
	}

	public void setIntPoint(String intPoint) {
		this.intPoint = intPoint;
	}

	public String getDecCoin() {
		return decCoin;
	}

	public void setDecCoin(String decCoin) {
		this.decCoin = decCoin;
	}

	public String getIntCouponValue() {
		return intCouponValue;
	}

	public void setIntCouponValue(String intCouponValue) {
		this.intCouponValue = intCouponValue;
	}

	public String getDecCardValue() {
		return decCardValue;
	}

	public void setDecCardValue(String decCardValue) {
		this.decCardValue = decCardValue;
	}

	public String getDecCashValue() {
		return decCashValue;
	}

	public void setDecCashValue(String decCashValue) {
		this.decCashValue = decCashValue;
	}

	public String getDecFullMinus() {
		return decFullMinus;
	}

	public void setDecFullMinus(String decFullMinus) {
		this.decFullMinus = decFullMinus;
	}

	public String getStrInvoiceTitle() {
		return strInvoiceTitle;
	}

	public void setStrInvoiceTitle(String strInvoiceTitle) {
		this.strInvoiceTitle = strInvoiceTitle;
	}

	public String getStrInvoiceContent() {
		return strInvoiceContent;
	}

	public void setStrInvoiceContent(String strInvoiceContent) {
		this.strInvoiceContent = strInvoiceContent;
	}

	/**
	 * Fixes the key fastjson uses when writing this property to ERPID, instead of a name derived
	 * from the getter.
	 */
	@JSONField(name = "ERPID")
	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String getDatDate() {
		return datDate;
	}

	public void setDatDate(String datDate) {
		this.datDate = datDate;
	}

	public String getCallbackPhone() {
		return callbackPhone;
	}

	public void setCallbackPhone(String callbackPhone) {
		this.callbackPhone = callbackPhone;
	}

	public String getOrderType() {
		return orderType;
	}

	/**
	 * Replaces the preset "0" order type. No value is checked, so any string is stored.
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getIntGetPoint() {
		return intGetPoint;
	}

	/**
	 * intGetPoint is a separate field from intPoint and intPointValue; the class never derives one
	 * from another.
	 */
	public void setIntGetPoint(String intGetPoint) {
		this.intGetPoint = intGetPoint;
	}

	public String getArrCustomerRealName() {
		return arrCustomerRealName;
	}

	public void setArrCustomerRealName(String arrCustomerRealName) {
		this.arrCustomerRealName = arrCustomerRealName;
	}

	public String getArrCustomerMobilePhone() {
		return arrCustomerMobilePhone;
	}

	public void setArrCustomerMobilePhone(String arrCustomerMobilePhone) {
		this.arrCustomerMobilePhone = arrCustomerMobilePhone;
	}

	public String getArrCustomerPhone() {
		return arrCustomerPhone;
	}

	public void setArrCustomerPhone(String arrCustomerPhone) {
		this.arrCustomerPhone = arrCustomerPhone;
	}

	public String getDatPaymentDate() {
		return datPaymentDate;
	}

	/**
	 * This payment date and the one on ErpPayOnline are separate copies; setting one never updates
	 * the other.
	 */
	public void setDatPaymentDate(String datPaymentDate) {
		this.datPaymentDate = datPaymentDate;
	}

	public String getDecInvoiceValue() {
		return decInvoiceValue;
	}

	/**
	 * The invoice value is stored apart from decTotalFee and decNeedPay, with no check that they
	 * agree.
	 */
	public void setDecInvoiceValue(String decInvoiceValue) {
		this.decInvoiceValue = decInvoiceValue;
	}

	public String getIntCancel() {
		return intCancel;
	}

	public void setIntCancel(String intCancel) {
		this.intCancel = intCancel;
	}

	public String getTxtMemo() {
		return txtMemo;
	}

	public void setTxtMemo(String txtMemo) {
		this.txtMemo = txtMemo;
	}

	public String getIntType() {
		return intType;
	}

	public void setIntType(String intType) {
		this.intType = intType;
	}

	/**
	 * Concatenates every field in declaration order, printing null for unset ones, so a fresh
	 * order shows only the six preset codes with values.
	 */
	@Override
	public String toString() {
		return "ErpOrder [strCustomerName=" + strCustomerName + ", callbackPhone=" + callbackPhone + ", orderType="
				+ orderType + ", strTransportType=" + strTransportType + ", decNeedPay=" + decNeedPay + ", decTotalFee="
				+ decTotalFee + ", intPointValue=" + intPointValue + ", intOrderStatus=" + intOrderStatus
				+ ", erpCustomer=" + erpCustomer + ", strFirstname=" + strFirstname + ", strPhone=" + strPhone
				+ ", strMobilePhone=" + strMobilePhone + ", strProvince=" + strProvince + ", strCity=" + strCity
				+ ", strAddress=" + strAddress + ", strArea=" + strArea + ", strPaymentType=" + strPaymentType
				+ ", datWishDate=" + datWishDate + ", strWishTime=" + strWishTime + ", decValue=" + decValue
				+ ", decTransportFee=" + decTransportFee + ", intPoint=" + intPoint + ", decCoin=" + decCoin
				+ ", intCouponValue=" + intCouponValue + ", decCardValue=" + decCardValue + ", decCashValue="
				+ decCashValue + ", decFullMinus=" + decFullMinus + ", strInvoiceTitle=" + strInvoiceTitle
				+ ", strInvoiceContent=" + strInvoiceContent + ", ERPID=" + ERPID + ", datDate=" + datDate
				+ ", intTransportStatus=" + intTransportStatus + ", decAdvAmount=" + decAdvAmount + ", decBillAmount="
				+ decBillAmount + ", intGetPoint=" + intGetPoint + ", arrCustomerRealName=" + arrCustomerRealName
				+ ", arrCustomerMobilePhone=" + arrCustomerMobilePhone + ", arrCustomerPhone=" + arrCustomerPhone
				+ ", datPaymentDate=" + datPaymentDate + ", decInvoiceValue=" + decInvoiceValue + ", intCancel="
				+ intCancel + ", txtMemo=" + txtMemo + ", intType=" + intType + "]";
	}

}
