/*
 * Response bean holding a result status, a time to live and the list of fruit stories.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * TTL: seconds as digits (JSON name ttl).
 */
public class AllFruitStoriesResponse {
    /**
     * Result here is the class in this package, not the payment Result.
     */
    private Result result;
    private String TTL;
    /**
     * Starts as an empty list, so the getter returns null only after setFruitStories(null).
     */
    private List<FruitStoryBo> fruitStories = new ArrayList<FruitStoryBo>();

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

    public List<FruitStoryBo> getFruitStories() {
        return fruitStories;
    }

    public void setFruitStories(List<FruitStoryBo> fruitStories) {
        this.fruitStories = fruitStories;
    }

    @Override
    public String toString() {
        // Prints the list through each story's own toString.
        return "AllFruitStoriesResponse [result=" + result + ", TTL=" + TTL + ", fruitStories=" + fruitStories + "]";
    }
}
