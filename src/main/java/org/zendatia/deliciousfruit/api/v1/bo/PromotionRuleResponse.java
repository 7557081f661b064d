/*
 * Returns a Result, a TTL string and one PromotionRuleBo that groups the promotionsTotal and
 * promotionsProduct lists. PromotionTotalBo holds only text and a picture, while
 * PromotionProductBo adds the product, its unit and two prices. The response itself is not
 * Serializable, but the three nested beans are, each with serialVersionUID 1L.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * promotionRules is one PromotionRuleBo holding both lists. TTL: seconds as digits (JSON name ttl).
 */
public class PromotionRuleResponse {
    private Result result;
    /**
     * Kept as text, so a caller has to parse it, e.g. "600" to 600, and has to handle null or
     * non-digit text.
     */
    private String TTL;
    /**
     * Null until set, unlike the two lists inside PromotionRuleBo, which start empty.
     */
    private PromotionRuleBo promotionRules;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getTTL() {
        return TTL;
    }

    public void setTTL(String TTL) {
        this.TTL = TTL;
    }

    public PromotionRuleBo getPromotionRules() {
        return promotionRules;
    }

    public void setPromotionRules(PromotionRuleBo promotionRules) {
        this.promotionRules = promotionRules;
    }

    @Override
    public String toString() {
        return "PromotionRuleResponse [result=" + result + ", TTL=" + TTL + ", promotionRules=" + promotionRules + "]";
    }

    public static class PromotionRuleBo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both lists start empty and are returned live, so entries can be added in place. The
         * setters can replace them, including with null, after which the getters return null.
         */
        private List<PromotionTotalBo> promotionsTotal = new ArrayList<PromotionTotalBo>();
        private List<PromotionProductBo> promotionsProduct = new ArrayList<PromotionProductBo>();

        public List<PromotionTotalBo> getPromotionsTotal() {
            return promotionsTotal;
        }

        public void setPromotionsTotal(List<PromotionTotalBo> promotionsTotal) {
            this.promotionsTotal = promotionsTotal;
        }

        public List<PromotionProductBo> getPromotionsProduct() {
            return promotionsProduct;
        }

        public void setPromotionsProduct(List<PromotionProductBo> promotionsProduct) {
            this.promotionsProduct = promotionsProduct;
        }

        @Override
        public String toString() {
            return "PromotionRuleBo [promotionsTotal=" + promotionsTotal + ", promotionsProduct=" + promotionsProduct + "]";
        }
    }

    /**
     * A promotionsTotal entry: content text and a picture reference, with no product or price
     * fields.
     */
    public static class PromotionTotalBo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;
        private String picUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        @Override
        public String toString() {
            return "PromotionTotalBo [content=" + content + ", picUrl=" + picUrl + "]";
        }
    }

    /**
     * A promotionsProduct entry tying a promotion to one product by productId, with its name,
     * unit, description text, picture and two prices.
     */
    public static class PromotionProductBo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productId;
        private String productName;
        private String unit;
        private String content;
        private String picUrl;
        /**
         * e6Price starts null, while priceOff starts at zero, so a product with no discount set
         * reads priceOff as 0 and prints priceOff=0.
         */
        private BigDecimal e6Price;
        /**
         * A BigDecimal amount held apart from e6Price, e.g. e6Price 12.50 with priceOff 2.00. No
         * method in this class combines the two or checks one against the other.
         */
        private BigDecimal priceOff = BigDecimal.ZERO;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public BigDecimal getE6Price() {
            return e6Price;
        }

        public void setE6Price(BigDecimal e6Price) {
            this.e6Price = e6Price;
        }

        public BigDecimal getPriceOff() {
            return priceOff;
        }

        public void setPriceOff(BigDecimal priceOff) {
            this.priceOff = priceOff;
        }

        @Override
        public String toString() {
            return "PromotionProductBo [productId=" + productId + ", productName=" + productName + ", unit=" + unit + ", content=" + content + ", picUrl=" + picUrl + ", e6Price=" + e6Price + ", priceOff=" + priceOff + "]";
        }
    }
}
