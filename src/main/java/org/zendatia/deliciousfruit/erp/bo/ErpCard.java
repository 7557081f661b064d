/*
 * ERP card record: number, password, face value, balance, expiry date and status. Every value is
 * held as a string. The two status constants are strings to match intStatus.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpCard {

	/**
	 * intStatus is a String, so it can only be matched against these constants by string
	 * comparison.
	 */
	public static final String Status_FORBIDDEN = "0";
	public static final String Status_NORMAL = "1";

	private String strCardNo;
	
	private String strPassword;
	
	/**
	 * 卡值
	 */
	private String decCardValue;
	
	/**
	 * 余额
	 */
	private String decValue;
	
	/**
	 * Held as a string with no date parsing.
	 */
	private String datExpireDate;
	
	/**
	 * 状态
	 */
	private String intStatus;

	public ErpCard() {
	}

	/**
	 * Sets only the balance and the status. The card number, password, face value and expiry date
	 * stay null. The second argument is stored as intStatus.
	 */
	public ErpCard(String decValue, String intUseStatus) {
		this.decValue = decValue;
		intStatus = intUseStatus;
	}

	public String getStrCardNo() {
		return strCardNo;
	}

	public void setStrCardNo(String strCardNo) {
		this.strCardNo = strCardNo;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public String getDecCardValue() {
		return decCardValue;
	}

	public void setDecCardValue(String decCardValue) {
		this.decCardValue = decCardValue;
	}

	public String getDecValue() {
		return decValue;
	}

	public void setDecValue(String decValue) {
		this.decValue = decValue;
	}

	public String getDatExpireDate() {
		return datExpireDate;
	}

	public void setDatExpireDate(String datExpireDate) {
		this.datExpireDate = datExpireDate;
	}

	public String getIntStatus() {
		return intStatus;
	}

	public void setIntStatus(String intStatus) {
		this.intStatus = intStatus;
	}

	/**
	 * Prints every field, each as stored.
	 */
	public String toString() {
		return "ErpCard [strCardNo=" + strCardNo + ", strPassword=" + strPassword + ", decCardValue=" + decCardValue
				+ ", decValue=" + decValue + ", datExpireDate=" + datExpireDate + ", intStatus=" + intStatus + "]";
	}
}
