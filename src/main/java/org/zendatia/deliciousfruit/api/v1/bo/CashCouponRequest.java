/*
 * Carries the ids of the cash coupons to look up, as plain strings.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class CashCouponRequest {
    /**
     * Empty rather than null by default. The getter returns this live list, so callers can fill it
     * in place, while setCashCouponIds can replace it, even with null.
     */
    private List<String> cashCouponIds = new ArrayList<String>();

    public List<String> getCashCouponIds() {
        return cashCouponIds;
    }

    public void setCashCouponIds(List<String> cashCouponIds) {
        this.cashCouponIds = cashCouponIds;
    }

    @Override
    public String toString() {
        return "CashCouponRequest [cashCouponIds=" + cashCouponIds + "]";
    }
}
