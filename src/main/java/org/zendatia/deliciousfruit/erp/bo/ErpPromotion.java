/*
 * Carries one promotion's settings as strings: an identifier, a name, the reduction, discount and
 * threshold amounts, a validity window and a status, all set and read through plain accessors
 * without validation. The two status constants are the values that the status field's comment
 * describes, and toString renders every field for logs.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpPromotion {
    /**
     * Final, so unlike a plain static field these values cannot be reassigned at run time.
     */
    public static final String Status_NORMAL = "1";
    public static final String Status_FORBIDDEN = "0";

    private String ERPID;
    private String strPromotionName;
    private String decFreeValue;// 减免
    private String decChangeValue;// 折扣
    /**
     * The threshold and reduction amounts are stored separately, with no check that both are set
     * together or that the reduction stays below the threshold.
     */
    private String decFullValue;// 满
    private String decMinusValue;// 减
    /**
     * Start and end dates are unparsed strings; neither their format nor their order is checked
     * here.
     */
    private String datStartDate;
    private String datEndDate;
    /**
     * 1启用，0停止
     */
    private String intStatus;

    public String getERPID() {
        return ERPID;
    }

    /**
     * The parameter name differs from the field's, so the bare assignment still targets the field
     * without a this prefix.
     */
    public void setERPID(String eRPID) {
        ERPID = eRPID;
    }

    public String getStrPromotionName() {
        return strPromotionName;
    }

    public void setStrPromotionName(String strPromotionName) {
        this.strPromotionName = strPromotionName;
    }

    public String getDecFreeValue() {
        return decFreeValue;
    }

    public void setDecFreeValue(String decFreeValue) {
        this.decFreeValue = decFreeValue;
    }

    public String getDecChangeValue() {
        return decChangeValue;
    }

    public void setDecChangeValue(String decChangeValue) {
        this.decChangeValue = decChangeValue;
    }

    public String getDecFullValue() {
        return decFullValue;
    }

    public void setDecFullValue(String decFullValue) {
        this.decFullValue = decFullValue;
    }

    public String getDecMinusValue() {
        return decMinusValue;
    }

    public void setDecMinusValue(String decMinusValue) {
        this.decMinusValue = decMinusValue;
    }

    public String getDatStartDate() {
        return datStartDate;
    }

    public void setDatStartDate(String datStartDate) {
        this.datStartDate = datStartDate;
    }

    public String getDatEndDate() {
        return datEndDate;
    }

    public void setDatEndDate(String datEndDate) {
        this.datEndDate = datEndDate;
    }

    public String getIntStatus() {
        return intStatus;
    }

    public void setIntStatus(String intStatus) {
        this.intStatus = intStatus;
    }

    @Override
    public String toString() {
        return "ErpPromotion [ERPID=" + ERPID + ", strPromotionName=" + strPromotionName + ", decFreeValue="
                + decFreeValue + ", decChangeValue=" + decChangeValue + ", decFullValue=" + decFullValue
                + ", decMinusValue=" + decMinusValue + ", datStartDate=" + datStartDate + ", datEndDate=" + datEndDate
                + ", intStatus=" + intStatus + "]";
    }

}
