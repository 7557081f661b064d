/*
 * Names the single product to praise by its id, a String like FruitProductBo.productId.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class ProductPraiseRequest {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "ProductPraiseRequest [productId=" + productId + "]";
    }
}
