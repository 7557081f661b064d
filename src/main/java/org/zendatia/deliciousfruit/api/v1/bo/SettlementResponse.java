/*
 * Carries the priced result of a checkout: the Result, the transaction ID, money amounts as
 * BigDecimal, the points awarded, promotion details and display tips. PromotionInfo splits
 * discounts into an order-wide part and a per-product part. Each part is a PromotionDetails
 * holding an amount off and a list of free products, each described by a ProductFreeInfo. Every
 * type here is Serializable, so the whole tree serializes together, and any object placed in it
 * must be serializable too. The class only stores what it is given and computes none of the
 * amounts.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SettlementResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private Result result;
    private String transactionID;
    /**
     * These amounts are null until set, unlike PromotionDetails.priceOff, which starts at zero, so
     * code that adds them must handle null.
     */
    private BigDecimal totalPrice;
    private BigDecimal freight;
    /**
     * Set independently of freight; the class enforces no relation among freight, freightPay and
     * actualAmount.
     */
    private BigDecimal freightPay;
    private BigDecimal actualAmount;
    /**
     * An int, so it is 0 when never set, and that cannot be told apart from a value of 0 that was
     * set.
     */
    private int givePoint;
    /**
     * Null until set, while promotionTips starts as an empty list, so readers must check
     * promotionInfo for null but can iterate the tips directly.
     */
    private PromotionInfo promotionInfo;
    private List<String> promotionTips = new ArrayList<String>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getFreightPay() {
        return freightPay;
    }

    public void setFreightPay(BigDecimal freightPay) {
        this.freightPay = freightPay;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public int getGivePoint() {
        return givePoint;
    }

    public void setGivePoint(int givePoint) {
        this.givePoint = givePoint;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public List<String> getPromotionTips() {
        return promotionTips;
    }

    /**
     * Replaces the list; passing null removes the empty default, and readers would then get null.
     */
    public void setPromotionTips(List<String> promotionTips) {
        this.promotionTips = promotionTips;
    }

    @Override
    public String toString() {
        // String concatenation calls toString on the nested objects, so the output spells out the
        // promotion details and every free product; null fields print as null.
        return "SettlementResponse [result=" + result + ", transactionID=" + transactionID + ", totalPrice=" + totalPrice + ", freight=" + freight + ", freightPay=" + freightPay + ", actualAmount=" + actualAmount + ", givePoint=" + givePoint + ", promotionInfo=" + promotionInfo + ", promotionTips=" + promotionTips + "]";
    }

    /**
     * Groups the two kinds of discount; either may be null until set, and toString then shows it
     * as null.
     */
    public static class PromotionInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private PromotionDetails promotionForTotal;
        private PromotionDetails promotionForProduct;

        public PromotionDetails getPromotionForTotal() {
            return promotionForTotal;
        }

        public void setPromotionForTotal(PromotionDetails promotionForTotal) {
            this.promotionForTotal = promotionForTotal;
        }

        public PromotionDetails getPromotionForProduct() {
            return promotionForProduct;
        }

        public void setPromotionForProduct(PromotionDetails promotionForProduct) {
            this.promotionForProduct = promotionForProduct;
        }

        @Override
        public String toString() {
            return "PromotionInfo [promotionForTotal=" + promotionForTotal + ", promotionForProduct=" + promotionForProduct + "]";
        }
    }

    public static class PromotionDetails implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts at zero rather than null, so BigDecimal.ZERO.add(x) style sums work without a
         * null check when no discount was set.
         */
        private BigDecimal priceOff = BigDecimal.ZERO;
        /**
         * Starts empty, so a fresh PromotionDetails prints as priceOff=0 with an empty
         * productsFree list.
         */
        private List<ProductFreeInfo> productsFree = new ArrayList<ProductFreeInfo>();

        public BigDecimal getPriceOff() {
            return priceOff;
        }

        public void setPriceOff(BigDecimal priceOff) {
            this.priceOff = priceOff;
        }

        public List<ProductFreeInfo> getProductsFree() {
            return productsFree;
        }

        public void setProductsFree(List<ProductFreeInfo> productsFree) {
            this.productsFree = productsFree;
        }

        @Override
        public String toString() {
            return "PromotionDetails [priceOff=" + priceOff + ", productsFree=" + productsFree + "]";
        }
    }

    /**
     * Describes a free product by name, count and unit for display only; it has no product ID, so
     * it cannot be matched to a ShoppingItem by ID.
     */
    public static class ProductFreeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productName;
        /**
         * Defaults to 0 when unset.
         */
        private int quantity;
        private String unit;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            return "ProductFreeInfo [productName=" + productName + ", quantity=" + quantity + ", unit=" + unit + "]";
        }
    }
}
