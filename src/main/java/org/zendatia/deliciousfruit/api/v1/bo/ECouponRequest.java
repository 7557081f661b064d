/*
 * Request holder carrying the ids of the e-coupons to apply.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子券支付request
 */
public class ECouponRequest {
    /**
     * Starts as an empty list, not null. The setter stores whatever reference it is given, null
     * included.
     */
    private List<String> eCouponIds = new ArrayList<String>();

    @Override
    public String toString() {
        return "ECouponRequest [eCouponIds=" + eCouponIds + "]";
    }

    public List<String> geteCouponIds() {
        return eCouponIds;
    }

    public void seteCouponIds(List<String> eCouponIds) {
        this.eCouponIds = eCouponIds;
    }
}
