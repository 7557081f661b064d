/*
 * Links a promotion to a main product and an add-on product through identifier strings rather than
 * object references, together with the add-on price, a purchase limit, a validity window and a
 * status. Accessors pass values through unchanged, and toString lists every field for logging.
 */
package org.zendatia.deliciousfruit.erp.bo;

public class ErpPromotionProduct {
    public static final String Status_NORMAL = "1";
    public static final String Status_FORBIDDEN = "0";

    private String ERPID;
    /**
     * The promotion, main product and add-on product are all held as identifier text, so nothing
     * here ensures they name existing records or that the main and add-on products differ.
     */
    private String erpPromotion;
    // 主产品
    private String erpMainProduct;
    // 代购产品
    private String erpProduct;
    // 代购产品在主产品加购的价格
    private String decPromotionValue;
    // 限购
    private String intPromotionLimit;
    /**
     * Kept apart from any dates on the linked promotion; this class does not compare one window
     * against the other, and neither date is parsed.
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

    public void setERPID(String eRPID) {
        ERPID = eRPID;
    }

    public String getErpPromotion() {
        return erpPromotion;
    }

    public void setErpPromotion(String erpPromotion) {
        this.erpPromotion = erpPromotion;
    }

    public String getErpMainProduct() {
        return erpMainProduct;
    }

    public void setErpMainProduct(String erpMainProduct) {
        this.erpMainProduct = erpMainProduct;
    }

    public String getErpProduct() {
        return erpProduct;
    }

    public void setErpProduct(String erpProduct) {
        this.erpProduct = erpProduct;
    }

    public String getDecPromotionValue() {
        return decPromotionValue;
    }

    public void setDecPromotionValue(String decPromotionValue) {
        this.decPromotionValue = decPromotionValue;
    }

    /**
     * The limit is returned as text, so a caller needing a count must parse it and handle null or
     * non-numeric values.
     */
    public String getIntPromotionLimit() {
        return intPromotionLimit;
    }

    public void setIntPromotionLimit(String intPromotionLimit) {
        this.intPromotionLimit = intPromotionLimit;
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
        return "ErpPromotionProduct [ERPID=" + ERPID + ", erpPromotion=" + erpPromotion + ", erpMainProduct="
                + erpMainProduct + ", erpProduct=" + erpProduct + ", decPromotionValue=" + decPromotionValue
                + ", intPromotionLimit=" + intPromotionLimit + ", datStartDate=" + datStartDate + ", datEndDate="
                + datEndDate + ", intStatus=" + intStatus + "]";
    }
}
