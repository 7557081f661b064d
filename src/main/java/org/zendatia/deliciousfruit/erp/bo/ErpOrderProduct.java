/*
 * Holds one order line: the line's own ERPID, the owning order's id in erpOrder, the product
 * number and name, an amount, a unit value, a line value, code fields and the ERP product id, all
 * as strings. The class computes nothing, so decValue is never checked against decAmount and
 * decUnitValue.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpOrderProduct {
	/*
	 * ERPID erpOrder strProductNumber decAmount decUnitValue decValue strCodeNo
	 * strProductName decCodeValue intCodeTimes erpProduct
	 */

	private String ERPID;
	private String erpOrder; // FK
	private String strProductNumber;
	/**
	 * Amount and unit value stay as text, so multiplying them needs a parse that fails on null or
	 * non-numeric input.
	 */
	private String decAmount;
	private String decUnitValue;
	private String decValue;
	/**
	 * These five fields start as empty strings rather than null, so a line built without them
	 * still returns non-null values. fastjson drops null properties by default, so these keys
	 * still appear in its output.
	 */
	private String strCodeNo = "";
	private String strProductName = "";
	private String decCodeValue = "";
	private String intCodeTimes = "";
	private String erpProduct = ""; // ERP商品ID

	/**
	 * Fixes the fastjson key for the line's own id to ERPID.
	 */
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

	public String getStrProductNumber() {
		return strProductNumber;
	}

	public void setStrProductNumber(String strProductNumber) {
		this.strProductNumber = strProductNumber;
	}

	public String getDecAmount() {
		return decAmount;
	}

	public void setDecAmount(String decAmount) {
		this.decAmount = decAmount;
	}

	public String getDecUnitValue() {
		return decUnitValue;
	}

	public void setDecUnitValue(String decUnitValue) {
		this.decUnitValue = decUnitValue;
	}

	public String getDecValue() {
		return decValue;
	}

	public void setDecValue(String decValue) {
		this.decValue = decValue;
	}

	public String getStrCodeNo() {
		return strCodeNo;
	}

	public void setStrCodeNo(String strCodeNo) {
		this.strCodeNo = strCodeNo;
	}

	public String getStrProductName() {
		return strProductName;
	}

	public void setStrProductName(String strProductName) {
		this.strProductName = strProductName;
	}

	public String getDecCodeValue() {
		return decCodeValue;
	}

	public void setDecCodeValue(String decCodeValue) {
		this.decCodeValue = decCodeValue;
	}

	public String getIntCodeTimes() {
		return intCodeTimes;
	}

	public void setIntCodeTimes(String intCodeTimes) {
		this.intCodeTimes = intCodeTimes;
	}

	public String getErpProduct() {
		return erpProduct;
	}

	public void setErpProduct(String erpProduct) {
		this.erpProduct = erpProduct;
	}

	/**
	 * Prints all eleven fields in declaration order; the five preset fields show as empty rather
	 * than null.
	 */
	@Override
	public String toString() {
		return "ErpOrderProduct [ERPID=" + ERPID + ", erpOrder=" + erpOrder
				+ ", strProductNumber=" + strProductNumber + ", decAmount="
				+ decAmount + ", decUnitValue=" + decUnitValue + ", decValue="
				+ decValue + ", strCodeNo=" + strCodeNo + ", strProductName="
				+ strProductName + ", decCodeValue=" + decCodeValue
				+ ", intCodeTimes=" + intCodeTimes + ", erpProduct="
				+ erpProduct + "]";
	}

}
