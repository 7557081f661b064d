package org.zendatia.deliciousfruit.api.v1.bo;

/** The share text of an order: the same answer as a fruit story's. */
public class ShareOrderResponse extends ShareFruitStoryResponse {
}
