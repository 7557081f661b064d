/*
 * Carries the gift card ids to look up, as plain strings.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class GiftCardRequest {
    /**
     * Empty, not null, by default; adding through the getter changes this request.
     */
    private List<String> giftCardIds = new ArrayList<String>();

    public List<String> getGiftCardIds() {
        return giftCardIds;
    }

    public void setGiftCardIds(List<String> giftCardIds) {
        this.giftCardIds = giftCardIds;
    }

    @Override
    public String toString() {
        return "GiftCardRequest [giftCardIds=" + giftCardIds + "]";
    }
}
