/*
 * Holds one entry tied to an order: its own ERP id, the order's id in erpOrder, a value, an old
 * value, a card number and an order number, all strings with no checks. Only the ERPID getter
 * carries a JSON name, fixing that key for fastjson, while the other keys follow their getters.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpOrderCard {
	/*
	 * ERPID erpOrder decValue decOldValue strCardNo strOrderNumber
	 */

	private String ERPID;
	private String erpOrder;
	private String decValue;
	/**
	 * decOldValue sits beside decValue, but nothing here computes or compares one from the other.
	 */
	private String decOldValue;
	private String strCardNo;
	private String strOrderNumber;

	@JSONField(name = "ERPID")
	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String getErpOrder() {
		return erpOrder;
	}

	public void setErpOrder(String erpOrder) {
		this.erpOrder = erpOrder;
	}

	public String getDecValue() {
		return decValue;
	}

	public void setDecValue(String decValue) {
		this.decValue = decValue;
	}

	public String getDecOldValue() {
		return decOldValue;
	}

	public void setDecOldValue(String decOldValue) {
		this.decOldValue = decOldValue;
	}

	public String getStrCardNo() {
		return strCardNo;
	}

	public void setStrCardNo(String strCardNo) {
		this.strCardNo = strCardNo;
	}

	public String getStrOrderNumber() {
		return strOrderNumber;
	}

	public void setStrOrderNumber(String strOrderNumber) {
		this.strOrderNumber = strOrderNumber;
	}

	@Override
	public String toString() {
		return "ErpOrderCard [ERPID=" + ERPID + ", erpOrder=" + erpOrder + ", decValue=" + decValue + ", decOldValue="
				+ decOldValue + ", strCardNo=" + strCardNo + ", strOrderNumber=" + strOrderNumber + "]";
	}

}
