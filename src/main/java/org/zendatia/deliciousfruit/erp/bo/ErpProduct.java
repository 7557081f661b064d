/*
 * Holds one product record as plain string fields that callers fill and read through paired
 * getters and setters, with no checks or conversion, so even prices, counts and the status stay
 * text and stay null until set. The two public constants give the expected status values, and
 * toString lists every field in declaration order for logging.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpProduct {
    /**
     * 上架
     */
    public static String STATUS_ONLINE = "1";
    /**
     * 下架
     */
    public static String STATUS_OFFLINE = "0";
    /**
     * 产品编号
     */
    private String strProductNumber;
    /**
     * Stored beside strProductNumber and set on its own; nothing here links the two or checks that
     * either is present.
     */
    private String strOldNumber;

    /**
     * 产品名称
     */
    private String strProductName;
    /**
     * A String despite its prefix; STATUS_ONLINE and STATUS_OFFLINE are its expected values, but
     * the setter accepts any text, null included, so compare it with equals rather than ==.
     */
    private String intStatus;
    private String strSpecification;
    private String strPlace;

    /**
     * Both order bounds are unparsed text, so nothing here checks that the low bound is numeric or
     * that it does not exceed the high one.
     */
    private String strLowOrder;
    private String strHighOrder;
    private String strUnit;
    // 关键词
    private String txtKeywords;
    private String strImportCategory;
    // 首页次数
    private String strHomeTimes;
    // 到货后天数
    private String strExp;

    //流程宝中原粮价
    private String decBargainValue;
    //流程宝中销售单价
    private String decValue;
    
    public String getStrProductNumber() {
        return strProductNumber;
    }

    public void setStrProductNumber(String strProductNumber) {
        this.strProductNumber = strProductNumber;
    }

    public String getStrOldNumber() {
        return strOldNumber;
    }

    public void setStrOldNumber(String strOldNumber) {
        this.strOldNumber = strOldNumber;
    }

    public String getStrProductName() {
        return strProductName;
    }

    public void setStrProductName(String strProductName) {
        this.strProductName = strProductName;
    }

    public String getIntStatus() {
        return intStatus;
    }

    public void setIntStatus(String intStatus) {
        this.intStatus = intStatus;
    }

    public String getStrSpecification() {
        return strSpecification;
    }

    public void setStrSpecification(String strSpecification) {
        this.strSpecification = strSpecification;
    }

    public String getStrPlace() {
        return strPlace;
    }

    public void setStrPlace(String strPlace) {
        this.strPlace = strPlace;
    }

    public String getStrLowOrder() {
        return strLowOrder;
    }

    public void setStrLowOrder(String strLowOrder) {
        this.strLowOrder = strLowOrder;
    }

    public String getStrHighOrder() {
        return strHighOrder;
    }

    public void setStrHighOrder(String strHighOrder) {
        this.strHighOrder = strHighOrder;
    }

    public String getStrUnit() {
        return strUnit;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }

    public String getTxtKeywords() {
        return txtKeywords;
    }

    public void setTxtKeywords(String txtKeywords) {
        this.txtKeywords = txtKeywords;
    }

    public String getStrImportCategory() {
        return strImportCategory;
    }

    public void setStrImportCategory(String strImportCategory) {
        this.strImportCategory = strImportCategory;
    }

    public String getStrHomeTimes() {
        return strHomeTimes;
    }

    public void setStrHomeTimes(String strHomeTimes) {
        this.strHomeTimes = strHomeTimes;
    }

    /**
     * Returns the text exactly as set; turning it into a day count is left to the caller.
     */
    public String getStrExp() {
        return strExp;
    }

    public void setStrExp(String strExp) {
        this.strExp = strExp;
    }

    /**
     * Both prices are kept as strings, so callers parse them themselves, for example with
     * BigDecimal, and must handle null or malformed text.
     */
    public String getDecBargainValue() {
        return decBargainValue;
    }

    public void setDecBargainValue(String decBargainValue) {
        this.decBargainValue = decBargainValue;
    }

    public String getDecValue() {
        return decValue;
    }

    public void setDecValue(String decValue) {
        this.decValue = decValue;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as null, for example strOldNumber=null,
        // instead of throwing, so this works on a half-filled object.
        return "ErpProduct [strProductNumber=" + strProductNumber + ", strOldNumber=" + strOldNumber
                + ", strProductName=" + strProductName + ", intStatus=" + intStatus + ", strSpecification="
                + strSpecification + ", strPlace=" + strPlace + ", strLowOrder=" + strLowOrder + ", strHighOrder="
                + strHighOrder + ", strUnit=" + strUnit + ", txtKeywords=" + txtKeywords + ", strImportCategory="
                + strImportCategory + ", strHomeTimes=" + strHomeTimes + ", strExp=" + strExp + ", decBargainValue="
                + decBargainValue + ", decValue=" + decValue + "]";
    }

}
