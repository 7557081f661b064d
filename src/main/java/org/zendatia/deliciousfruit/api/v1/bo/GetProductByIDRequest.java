/*
 * Asks for one product by id and names the terminal type making the request. Both are plain
 * strings with no checking, null until set.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class GetProductByIDRequest {
    /**
     * Same name and type as the field in GetProductsByCategoryRequest and PromotionRuleRequest.
     */
    private String terminalType;
    private String fruitProductId;

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getFruitProductId() {
        return fruitProductId;
    }

    public void setFruitProductId(String fruitProductId) {
        this.fruitProductId = fruitProductId;
    }

    @Override
    public String toString() {
        return "GetProductByIDRequest [terminalType=" + terminalType + ", fruitProductId=" + fruitProductId + "]";
    }
}
