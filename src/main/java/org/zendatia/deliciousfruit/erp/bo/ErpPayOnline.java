/*
 * Holds one online payment record for an order: the order's id in erpOrder, its own ERPID, three
 * payment values, a payment date and an order status, all as strings. Nothing relates decPayValue
 * to decPayValue1 or decPayValue2, so any split or total is up to the caller.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpPayOnline {
	/*
	 * decPayValue erpOrder ERPID decPayValue1 decPayValue2 datPaymentDate
	 * intOrderStatus
	 */
	private String decPayValue;
	private String erpOrder;
	private String ERPID;
	private String decPayValue1;
	private String decPayValue2;
	private String datPaymentDate;
	/**
	 * Unlike on ErpOrder, this status has no preset and stays null until set.
	 */
	private String intOrderStatus;

	public String getDecPayValue() {
		return decPayValue;
	}

	public void setDecPayValue(String decPayValue) {
		this.decPayValue = decPayValue;
	}

	public String getErpOrder() {
		return erpOrder;
	}

	public void setErpOrder(String erpOrder) {
		this.erpOrder = erpOrder;
	}

	/**
	 * Pins the JSON key for this record's own id to ERPID.
	 */
	@JSONField(name = "ERPID")
	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String getDecPayValue1() {
		return decPayValue1;
	}

	public void setDecPayValue1(String decPayValue1) {
		this.decPayValue1 = decPayValue1;
	}

	public String getDecPayValue2() {
		return decPayValue2;
	}

	public void setDecPayValue2(String decPayValue2) {
		this.decPayValue2 = decPayValue2;
	}

	public String getDatPaymentDate() {
		return datPaymentDate;
	}

	public void setDatPaymentDate(String datPaymentDate) {
		this.datPaymentDate = datPaymentDate;
	}

	public String getIntOrderStatus() {
		return intOrderStatus;
	}

	public void setIntOrderStatus(String intOrderStatus) {
		this.intOrderStatus = intOrderStatus;
	}

	@Override
	public String toString() {
		return "ErpPayOnline [decPayValue=" + decPayValue + ", erpOrder="
				+ erpOrder + ", ERPID=" + ERPID + ", decPayValue1="
				+ decPayValue1 + ", decPayValue2=" + decPayValue2
				+ ", datPaymentDate=" + datPaymentDate + ", intOrderStatus="
				+ intOrderStatus + "]";
	}

}
