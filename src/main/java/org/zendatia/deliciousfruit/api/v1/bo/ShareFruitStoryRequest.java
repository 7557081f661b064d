/*
 * Request carrying a single fruit story id, exposed through a getter and setter and printed by
 * toString.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class ShareFruitStoryRequest {

	private String fruitStoryId;

	public String toString() {
		return "ShareFruitStoryRequest [fruitStoryId=" + fruitStoryId + "]";
	}

	public String getFruitStoryId() {
		return fruitStoryId;
	}

	public void setFruitStoryId(String fruitStoryId) {
		this.fruitStoryId = fruitStoryId;
	}
}
