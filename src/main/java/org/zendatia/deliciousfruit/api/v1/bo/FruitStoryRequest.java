/*
 * Asks for one fruit story by id. The id is a String here, while FruitStoryBo holds it as a Long.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class FruitStoryRequest {
    private String fruitStoryId;

    public String getFruitStoryId() {
        return fruitStoryId;
    }

    public void setFruitStoryId(String fruitStoryId) {
        this.fruitStoryId = fruitStoryId;
    }

    @Override
    public String toString() {
        return "FruitStoryRequest [fruitStoryId=" + fruitStoryId + "]";
    }
}
