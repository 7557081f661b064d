/*
 * Returns a Result with the cash coupons found, using OrderResponse.PayByCashCoupon as the element
 * type, the same type an order's payment answer names.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class CashCouponResponse {
    private Result result;
    /**
     * Initialised empty, so a response built without setCashCoupons still yields an empty list,
     * not null.
     */
    private List<OrderResponse.PayByCashCoupon> cashCoupons = new ArrayList<OrderResponse.PayByCashCoupon>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<OrderResponse.PayByCashCoupon> getCashCoupons() {
        return cashCoupons;
    }

    public void setCashCoupons(List<OrderResponse.PayByCashCoupon> cashCoupons) {
        this.cashCoupons = cashCoupons;
    }

    @Override
    public String toString() {
        return "CashCouponResponse [result=" + result + ", cashCoupons=" + cashCoupons + "]";
    }
}
