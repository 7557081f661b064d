/*
 * Holds the single order number sent to cancel an order; it is null until setOrderNum is called,
 * and toString then prints orderNum=null.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class CancelOrderRequest {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public String toString() {
        return "CancelOrderRequest [orderNum=" + orderNum + "]";
    }
}
