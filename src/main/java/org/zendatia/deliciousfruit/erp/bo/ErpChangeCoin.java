/*
 * A change to a customer's account balance: ERPID plus a signed amount string. rollback builds the
 * opposite-signed change once and returns the cached copy afterwards.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 账户变化
 */
public class ErpChangeCoin {

	/**
	 * 充值为正数，消费为负数
	 */
	private String decCoin;
	
	private String ERPID;
	
	private ErpChangeCoin rollbackObj;

	public ErpChangeCoin() {
	}

	/**
	 * The first argument is stored as ERPID and the second as decCoin.
	 */
	public ErpChangeCoin(String customerId, String decValue) {
		this.ERPID = customerId;
		this.decCoin = decValue;
	}

	public String getDecCoin() {
		return decCoin;
	}

	public void setDecCoin(String decValue) {
		this.decCoin = decValue;
	}

	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String toString() {
		return "ErpChangeCoin [decCoin=" + decCoin + ", ERPID=" + ERPID + "]";
	}

	/**
	 * 回滚
	 */
	@JsonIgnore
	public ErpChangeCoin rollback() {
		// Later edits to decCoin or ERPID do not reach an already cached inverse.
		if (this.rollbackObj == null) {
			// "-30.00" gives "30.00" and "30.00" gives "-30.00". Only one leading "--" is removed,
			// so the text is otherwise kept as is.
			ErpChangeCoin tmp = new ErpChangeCoin(ERPID, ("-" + decCoin).replaceFirst("^--", ""));
			this.rollbackObj = tmp;
			return tmp;
		} else {
			return this.rollbackObj;
		}
	}
}
