/*
 * Cancel-order payload sent to the ERP: customer ERPID, order number and a cancel flag.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpCancelOrder {

	private String ERPID;

	private String orderNo;
	
	/**
	 * Sent as "1" unless setIntCancel changes it.
	 */
	private String intCancel  = "1";

	/**
	 * Fixes the fastjson key to "ERPID", whatever name fastjson would otherwise derive from the
	 * getter.
	 */
	@JSONField(name="ERPID")
	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getIntCancel() {
		return intCancel;
	}

	public void setIntCancel(String intCancel) {
		this.intCancel = intCancel;
	}

	public String toString() {
		return "ErpCancelOrder [ERPID=" + ERPID + ", orderNo=" + orderNo + ", intCancel=" + intCancel + "]";
	}
}
