/*
 * ERP cash record: number, value, remaining use count and expiry date. Value and expiry are
 * strings, while the use count is an int defaulting to 1.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpCash {

	private String strCashNo;

	/**
	 * Kept as a string, so any arithmetic needs parsing first.
	 */
	private String decValue;

	/**
	 * 礼金卡可使用次数
	 */
	private int intUseStatus = 1;
	
	private String datExpireDate;

	public ErpCash() {
	}
	
	/**
	 * Sets only the value and the use count. strCashNo and datExpireDate stay null.
	 */
	public ErpCash(String decValue, int intUseStatus) {
		this.decValue = decValue;
		this.intUseStatus = intUseStatus;
	}

	public String getStrCashNo() {
		return strCashNo;
	}

	public void setStrCashNo(String strCashNo) {
		this.strCashNo = strCashNo;
	}

	public String getDecValue() {
		return decValue;
	}

	public void setDecValue(String decValue) {
		this.decValue = decValue;
	}

	public int getIntUseStatus() {
		return intUseStatus;
	}

	public void setIntUseStatus(int intUseStatus) {
		this.intUseStatus = intUseStatus;
	}

	public String getDatExpireDate() {
		return datExpireDate;
	}

	public void setDatExpireDate(String datExpireDate) {
		this.datExpireDate = datExpireDate;
	}

	public String toString() {
		return "ErpCash [strCashNo=" + strCashNo + ", decValue=" + decValue + ", intUseStatus=" + intUseStatus
				+ ", datExpireDate=" + datExpireDate + "]";
	}
}
