/*
 * Holds one product as a serializable bean with text descriptors, two BigDecimal prices and
 * picture links. Each field is set through its own setter with no checking, so any field left
 * unset stays null. toString lists all eighteen fields in declaration order, so a new field must
 * be added there by hand to appear in logs.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.math.BigDecimal;

public class FruitProductBo implements Serializable {
    /**
     * Kept at 1L; if it changes, objects serialized under the old value stop deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * promotion and seconddiscount are strings stored as given; nothing in this class reads or
     * checks them.
     */
    private String promotion;
    private String seconddiscount;
    /**
     * Same name and String type as FruitCategoryBo.fruitCategoryId.
     */
    private String fruitCategoryId;
    private String productId;
    private String productName;
    private String spec;
    private String place;
    /**
     * min and max are text, not numbers. Any comparison against a quantity has to parse them first
     * and has to cope with null or non-numeric values.
     */
    private String min;
    private String max;
    private String unit;
    private String keyword;
    /**
     * Kept as text; no date parsing happens here, so whatever format arrives is stored and printed
     * unchanged.
     */
    private String expirationDate;
    /**
     * Both prices are BigDecimal and default to null, unlike the zero defaults in FruitStoryMenuBo
     * and PromotionProductBo. Compare them with compareTo, because equals also compares scale, so
     * 5.0 and 5.00 are not equal under equals.
     */
    private BigDecimal e6Price;
    private BigDecimal marketPrice;
    private String picUrl;
    private String introduction;
    private String description;
    private String descriptionPicUrl;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getSeconddiscount() {
        return seconddiscount;
    }

    public void setSeconddiscount(String seconddiscount) {
        this.seconddiscount = seconddiscount;
    }

    public String getFruitCategoryId() {
        return fruitCategoryId;
    }

    public void setFruitCategoryId(String fruitCategoryId) {
        this.fruitCategoryId = fruitCategoryId;
    }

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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public BigDecimal getE6Price() {
        return e6Price;
    }

    public void setE6Price(BigDecimal e6Price) {
        this.e6Price = e6Price;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionPicUrl() {
        return descriptionPicUrl;
    }

    public void setDescriptionPicUrl(String descriptionPicUrl) {
        this.descriptionPicUrl = descriptionPicUrl;
    }

    @Override
    public String toString() {
        return "FruitProductBo [promotion=" + promotion + ", seconddiscount=" + seconddiscount + ", fruitCategoryId=" + fruitCategoryId + ", productId=" + productId + ", productName=" + productName + ", spec=" + spec + ", place=" + place + ", min=" + min + ", max=" + max + ", unit=" + unit + ", keyword=" + keyword + ", expirationDate=" + expirationDate + ", e6Price=" + e6Price + ", marketPrice=" + marketPrice + ", picUrl=" + picUrl + ", introduction=" + introduction + ", description=" + description + ", descriptionPicUrl=" + descriptionPicUrl + "]";
    }
}
