/*
 * Holds one customer record for the ERP exchange, with every field kept as a String, including
 * dates, status, gender, points and coin balance. Callers fill it either through the no-arg
 * constructor and setters, or through the three-argument constructor when only the id and the two
 * balances are needed. The class does no parsing or checking. Format and range rules therefore
 * belong to whoever writes or reads the strings.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpCustomer {
	/*
	 * 01.ERPID 02.strOldID 03.RegisterDate
	 */
	public static final String Status_FORBIDDEN = "0";
	public static final String Status_NORMAL = "1";
	/**
	 * These gender codes are meant for intGender, but the setter accepts any string, so other
	 * values are stored unchanged.
	 */
	public static final String GENDER_FEMALE = "2";
	public static final String GENDER_MALE = "1";
	public static final String GENDER_SECRET = "0";
	private String strCustomerName;
	private String intStatus;
	private String ERPID;
	private String strRealName;
	private String strEmail;
	private String datBirthday;
	private String intGender;
	private String strMobilePhone;
	private String strPhone;
	/**
	 * Points and coin balance stay strings, so any arithmetic needs a parse by the caller, and
	 * that parse fails on null or non-numeric text.
	 */
	private String intPoint;
	private String decCoin;
	private String datRegisterDate;
	private String strPassword;
	private String strOldID;
	private String strZipCode;

	public ErpCustomer() {
	}

	/**
	 * Builds a record that carries only the ERP id and the two balances; every other field stays
	 * null until its setter runs.
	 */
	public ErpCustomer(String customerId, String intPoint, String decCoin) {
		this.ERPID = customerId;
		this.intPoint = intPoint;
		this.decCoin = decCoin;
	}

	public String getDatRegisterDate() {
		return datRegisterDate;
	}

	public void setDatRegisterDate(String datRegisterDate) {
		this.datRegisterDate = datRegisterDate;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public String getStrOldID() {
		return strOldID;
	}

	public void setStrOldID(String strOldID) {
		this.strOldID = strOldID;
	}

	public String getStrZipCode() {
		return strZipCode;
	}

	public void setStrZipCode(String strZipCode) {
		this.strZipCode = strZipCode;
	}

	public String getStrCustomerName() {
		return strCustomerName;
	}

	public void setStrCustomerName(String strCustomerName) {
		this.strCustomerName = strCustomerName;
	}

	public String getIntStatus() {
		return intStatus;
	}

	public void setIntStatus(String intStatus) {
		this.intStatus = intStatus;
	}

	/**
	 * Unlike the order-side classes, this getter has no JSON name annotation, so any serialized
	 * key for the id follows the serializer's default naming for the getter.
	 */
	public String getERPID() {
		return ERPID;
	}

	public void setERPID(String eRPID) {
		ERPID = eRPID;
	}

	public String getStrRealName() {
		return strRealName;
	}

	public void setStrRealName(String strRealName) {
		this.strRealName = strRealName;
	}

	public String getStrEmail() {
		return strEmail;
	}

	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}

	public String getDatBirthday() {
		return datBirthday;
	}

	public void setDatBirthday(String datBirthday) {
		this.datBirthday = datBirthday;
	}

	public String getIntGender() {
		return intGender;
	}

	public void setIntGender(String intGender) {
		this.intGender = intGender;
	}

	public String getStrMobilePhone() {
		return strMobilePhone;
	}

	public void setStrMobilePhone(String strMobilePhone) {
		this.strMobilePhone = strMobilePhone;
	}

	public String getStrPhone() {
		return strPhone;
	}

	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}

	public String getIntPoint() {
		return intPoint;
	}

	public void setIntPoint(String intPoint) {
		this.intPoint = intPoint;
	}

	public String getDecCoin() {
		return decCoin;
	}

	public void setDecCoin(String decCoin) {
		this.decCoin = decCoin;
	}

	/**
	 * Lists all fifteen instance fields on one line in declaration order, with unset fields
	 * printed as null; the static code constants are left out.
	 */
	@Override
	public String toString() {
		return "ErpCustomer [strCustomerName=" + strCustomerName + ", intStatus=" + intStatus + ", ERPID=" + ERPID
				+ ", strRealName=" + strRealName + ", strEmail=" + strEmail + ", datBirthday=" + datBirthday
				+ ", intGender=" + intGender + ", strMobilePhone=" + strMobilePhone + ", strPhone=" + strPhone
				+ ", intPoint=" + intPoint + ", decCoin=" + decCoin + ", datRegisterDate=" + datRegisterDate
				+ ", strPassword=" + strPassword + ", strOldID=" + strOldID + ", strZipCode=" + strZipCode + "]";
	}

}
