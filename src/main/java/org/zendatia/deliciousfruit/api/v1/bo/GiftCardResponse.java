/*
 * Returns a Result and the gift cards found, with OrderResponse.PayByGiftCard as the element type.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class GiftCardResponse {
    private Result result;
    /**
     * Starts empty; setGiftCards replaces the whole list, including with null.
     */
    private List<OrderResponse.PayByGiftCard> giftCards = new ArrayList<OrderResponse.PayByGiftCard>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<OrderResponse.PayByGiftCard> getGiftCards() {
        return giftCards;
    }

    public void setGiftCards(List<OrderResponse.PayByGiftCard> giftCards) {
        this.giftCards = giftCards;
    }

    @Override
    public String toString() {
        return "GiftCardResponse [result=" + result + ", giftCards=" + giftCards + "]";
    }
}
