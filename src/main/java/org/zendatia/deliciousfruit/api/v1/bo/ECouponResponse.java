/*
 * Serializable response pairing a Result with the e-coupons applied. Each coupon reuses
 * OrderResponse.PayByEcoupon, which holds an id and an amount.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用电子券的返回数据
 */
public class ECouponResponse implements Serializable {
    private Result result;
    /**
     * Starts empty, so a response that never calls the setter still serializes an empty list. The
     * result field stays null until it is set.
     */
    private List<OrderResponse.PayByEcoupon> eCoupons = new ArrayList<OrderResponse.PayByEcoupon>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<OrderResponse.PayByEcoupon> geteCoupons() {
        return eCoupons;
    }

    public void seteCoupons(List<OrderResponse.PayByEcoupon> eCoupons) {
        this.eCoupons = eCoupons;
    }

    @Override
    public String toString() {
        return "ECouponResponse [result=" + result + ", eCoupons=" + eCoupons + "]";
    }

}
