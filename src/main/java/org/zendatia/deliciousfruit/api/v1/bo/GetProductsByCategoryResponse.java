/*
 * Returns a Result and the products of a category as FruitProductBo objects.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class GetProductsByCategoryResponse {
    private Result result;
    /**
     * Empty by default, so a category with no products can be answered without calling the setter.
     * The getter returns this same list, not a copy.
     */
    private List<FruitProductBo> fruitProducts = new ArrayList<FruitProductBo>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<FruitProductBo> getFruitProducts() {
        return fruitProducts;
    }

    public void setFruitProducts(List<FruitProductBo> fruitProducts) {
        this.fruitProducts = fruitProducts;
    }

    @Override
    public String toString() {
        return "GetProductsByCategoryResponse [result=" + result + ", fruitProducts=" + fruitProducts + "]";
    }
}
