/*
 * Serializable response for a single product lookup, holding a Result, a TTL string and one
 * product record. The record type extends FruitProductBo and adds a category icon URL. Its
 * toString joins that URL with the parent's toString and the values of the inherited getters.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

public class GetProductByIDResponse implements Serializable {

    private Result result;
    /**
     * Kept as a plain String. Nothing in this class parses or checks it.
     */
    private String TTL;
    /**
     * Pre-built, so getFruitProduct returns an object callers can fill field by field. It can only
     * be null if the setter is given null.
     */
    private FruitProductBoForByID fruitProduct = new FruitProductBoForByID();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getTTL() {
        return TTL;
    }

    /**
     * The parameter tTL differs from the field TTL only in case. That is why the bare assignment
     * writes the field without needing this.
     */
    public void setTTL(String tTL) {
        TTL = tTL;
    }

    public FruitProductBoForByID getFruitProduct() {
        return fruitProduct;
    }

    public void setFruitProduct(FruitProductBoForByID fruitProduct) {
        this.fruitProduct = fruitProduct;
    }

    @Override
    public String toString() {
        return "GetProductByIDResponse [result=" + result + ", TTL=" + TTL + ", fruitProduct=" + fruitProduct + "]";
    }

    /**
     * A static nested class, so it can be created without an enclosing response, as the field
     * initialiser above does.
     */
    public static class FruitProductBoForByID extends FruitProductBo {

        private String fruitcategoryiconurl;

        @Override
        public String toString() {
            // Calls super.toString() and then also each inherited getter named here, so the string
            // can grow long. Any getter added to the parent will not appear in this list unless it
            // is added here too.
            return "FruitProductBoForByID [fruitcategoryiconurl=" + fruitcategoryiconurl + ", toString()=" + super.toString() + ", getPromotion()=" + getPromotion() + ", getSeconddiscount()=" + getSeconddiscount() + ", getFruitCategoryId()=" + getFruitCategoryId() + ", getProductId()=" + getProductId() + ", getProductName()="
                    + getProductName() + ", getSpec()=" + getSpec() + ", getPlace()=" + getPlace() + ", getMin()=" + getMin() + ", getMax()=" + getMax() + ", getUnit()=" + getUnit() + ", getKeyword()=" + getKeyword() + ", getExpirationDate()=" + getExpirationDate() + ", getE6Price()=" + getE6Price() + ", getMarketPrice()="
                    + getMarketPrice() + ", getPicUrl()=" + getPicUrl() + ", getIntroduction()=" + getIntroduction() + ", getDescription()=" + getDescription() + ", getDescriptionPicUrl()=" + getDescriptionPicUrl() + "]";
        }

        public String getFruitcategoryiconurl() {
            return fruitcategoryiconurl;
        }

        public void setFruitcategoryiconurl(String fruitcategoryiconurl) {
            this.fruitcategoryiconurl = fruitcategoryiconurl;
        }

    }

}
