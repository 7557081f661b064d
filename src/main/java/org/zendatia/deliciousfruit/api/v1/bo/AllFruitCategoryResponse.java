/*
 * Response bean holding a result status, a time to live and the list of fruit categories.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * TTL: seconds as digits (JSON name ttl).
 */
public class AllFruitCategoryResponse {
    /**
     * Result here is the class in this package, not the payment Result.
     */
    private Result result;
    private String TTL;
    /**
     * Starts as an empty list, so the getter returns null only after setFruitCategories(null).
     */
    private List<FruitCategoryBo> fruitCategories = new ArrayList<FruitCategoryBo>();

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

    public List<FruitCategoryBo> getFruitCategories() {
        return fruitCategories;
    }

    public void setFruitCategories(List<FruitCategoryBo> fruitCategories) {
        this.fruitCategories = fruitCategories;
    }

    @Override
    public String toString() {
        // Prints the list through each category's own toString.
        return "AllFruitCategoryResponse [result=" + result + ", TTL=" + TTL + ", fruitCategories=" + fruitCategories + "]";
    }
}
