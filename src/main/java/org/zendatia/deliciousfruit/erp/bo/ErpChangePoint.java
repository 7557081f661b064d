/*
 * A change to a customer's points: ERPID plus a signed point string. rollback builds the
 * opposite-signed change once and returns the cached copy afterwards.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ErpChangePoint {

	/**
	 * 消费为负数，返还可以为正数
	 */
	private String intPoint;
	
	private String ERPID;
	
	private ErpChangePoint rollbackObj;

	public ErpChangePoint() {
	}

	/**
	 * The first argument is stored as ERPID and the second as intPoint.
	 */
	public ErpChangePoint(String customerId, String intPoint) {
		this.ERPID = customerId;
		this.intPoint = intPoint;
	}

	public String getIntPoint() {
		return intPoint;
	}

	public void setIntPoint(String intPoint) {
		this.intPoint = intPoint;
	}

	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String toString() {
		return "ErpChangePoint [intPoint=" + intPoint + ", ERPID=" + ERPID + "]";
	}

	/**
	 * 回滚
	 */
	@JsonIgnore
	public ErpChangePoint rollback() {
		// Later edits to intPoint or ERPID do not reach an already cached inverse.
		if (this.rollbackObj == null) {
			// "-100" gives "100" and "100" gives "-100". The point string is never parsed, so any
			// text passes through with only the sign prefix changed.
			ErpChangePoint tmp = new ErpChangePoint(ERPID, ("-" + intPoint).replaceFirst("^--", ""));
			this.rollbackObj = tmp;
			return tmp;
		} else {
			return this.rollbackObj;
		}
	}
}
