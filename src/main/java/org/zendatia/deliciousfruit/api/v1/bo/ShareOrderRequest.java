/*
 * Names the order to share by its order number, kept as a string with no format check.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class ShareOrderRequest {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Override
    public String toString() {
        return "ShareOrderRequest [orderNumber=" + orderNumber + "]";
    }
}
