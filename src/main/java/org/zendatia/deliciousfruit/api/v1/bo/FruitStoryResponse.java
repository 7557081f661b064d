/*
 * Returns a Result and the requested FruitStoryBo. fruitStory stays null when never set, so
 * reading it without a null check can throw NullPointerException.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class FruitStoryResponse {
    private Result result;
    private FruitStoryBo fruitStory;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public FruitStoryBo getFruitStory() {
        return fruitStory;
    }

    public void setFruitStory(FruitStoryBo fruitStory) {
        this.fruitStory = fruitStory;
    }

    @Override
    public String toString() {
        return "FruitStoryResponse [result=" + result + ", fruitStory=" + fruitStory + "]";
    }
}
