/*
 * A change to a cash record's use count, identified by cash number. rollback builds a change with
 * the count raised by one and caches it.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ErpChangeCash {

	/**
	 * 礼金卡可使用次数
	 */
	private int intUseStatus = 1;
	
	/**
	 * Null when the no-argument constructor is used.
	 */
	private String strCashNo;
	
	private ErpChangeCash rollbackObj = null;

	public ErpChangeCash() {
	}
	
	/**
	 * The second argument is stored as intUseStatus.
	 */
	public ErpChangeCash(String cashNo, int availableUseTime) {
		this.strCashNo = cashNo;
		this.intUseStatus = availableUseTime;
	}

	public String getStrCashNo() {
		return strCashNo;
	}

	public void setStrCashNo(String strCashNo) {
		this.strCashNo = strCashNo;
	}

	public int getIntUseStatus() {
		return intUseStatus;
	}

	public void setIntUseStatus(int intUseStatus) {
		this.intUseStatus = intUseStatus;
	}

	public String toString() {
		return "ErpChangeCash [strCashNo=" + strCashNo + ", intUseStatus=" + intUseStatus
				+ "]";
	}
	
	@JsonIgnore
	public ErpChangeCash rollback() {
		// Cached like the other rollbacks, so repeated calls return the same object even if
		// intUseStatus changed after the first call.
		if (this.rollbackObj == null) {
			// Adds one to the count: a status of 0 gives a rollback with 1. Rolling back that
			// rollback gives 2, not the original 0.
			ErpChangeCash tmp = new ErpChangeCash(strCashNo, this.intUseStatus + 1);
			this.rollbackObj = tmp;
			return tmp;
		} else {
			return this.rollbackObj;
		}
	}
}
