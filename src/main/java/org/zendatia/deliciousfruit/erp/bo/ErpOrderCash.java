/*
 * Holds one entry tied to an order: its own ERP id, the order's id in erpOrder, a value and a card
 * number, all strings that are never checked. The ERPID getter's annotation fixes that JSON key,
 * and every other key comes from its getter name.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpOrderCash {
	/*
	 * ERPID erpOrder decValue strCardNo
	 */
	private String ERPID;
	private String erpOrder;
	private String decValue;
	private String strCardNo;

	@JSONField(name="ERPID")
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

	public String getStrCardNo() {
		return strCardNo;
	}

	public void setStrCardNo(String strCardNo) {
		this.strCardNo = strCardNo;
	}

	@Override
	public String toString() {
		return "ErpOrderCash [ERPID=" + ERPID + ", erpOrder=" + erpOrder
				+ ", decValue=" + decValue + ", strCardNo=" + strCardNo + "]";
	}

}
