/*
 * A change to a card balance: card number plus a signed amount string. rollback builds the inverse
 * change and caches it.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ErpChangeCard {

	/**
	 * 增减金额
	 */
	private String decValue;
	
	/**
	 * 卡号
	 */
	private String strCardNo;

	/**
	 * Holds the cached inverse. It has no getter or setter and is filled only by rollback.
	 */
	private ErpChangeCard rollbackObj;

	public ErpChangeCard() {
	}

	public ErpChangeCard(String cardNo, String decValue) {
		this.strCardNo = cardNo;
		this.decValue = decValue;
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

	public String toString() {
		return "ErpChangeCard [decValue=" + decValue + ", strCardNo=" + strCardNo + "]";
	}

	@JsonIgnore
	public ErpChangeCard rollback() {
		// The first call builds the inverse and every later call returns that same object. A later
		// setDecValue or setStrCardNo is therefore not reflected.
		if (this.rollbackObj == null) {
			// Prefixes "-" and then drops a leading "--". For example, "50" gives "-50", and "-50"
			// becomes "--50", then "50". A null amount gives "-null".
			ErpChangeCard tmp = new ErpChangeCard(strCardNo, ("-" + decValue).replaceFirst("^--", ""));
			this.rollbackObj = tmp;
			return tmp;
		} else {
			return this.rollbackObj;
		}
	}
}
