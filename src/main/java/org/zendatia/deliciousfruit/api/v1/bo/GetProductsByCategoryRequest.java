/*
 * Asks for the products of one category for a given terminal type.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class GetProductsByCategoryRequest {
    private String terminalType;
    /**
     * Has the same name and String type as FruitCategoryBo's id field and the field in
     * FruitProductBo.
     */
    private String fruitCategoryId;

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getFruitCategoryId() {
        return fruitCategoryId;
    }

    public void setFruitCategoryId(String fruitCategoryId) {
        this.fruitCategoryId = fruitCategoryId;
    }

    @Override
    public String toString() {
        return "GetProductsByCategoryRequest [terminalType=" + terminalType + ", fruitCategoryId=" + fruitCategoryId + "]";
    }
}
