/*
 * Names one ingredient of a fruit story menu and its amount, both as text. fruitNum is not parsed,
 * so any text is stored as given.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

public class FruitStoryMaterialBo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fruitName;
    private String fruitNum;

    public String getFruitName() {
        return fruitName;
    }

    public void setFruitName(String fruitName) {
        this.fruitName = fruitName;
    }

    public String getFruitNum() {
        return fruitNum;
    }

    public void setFruitNum(String fruitNum) {
        this.fruitNum = fruitNum;
    }

    @Override
    public String toString() {
        return "FruitStoryMaterialBo [fruitName=" + fruitName + ", fruitNum=" + fruitNum + "]";
    }
}
