/*
 * Reports an online payment by order number, transactionID and the amount paid. Every field is
 * null until set.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.math.BigDecimal;

public class PayOnlineResultRequst {
    private String orderNumber;
    private String transactionID;
    /**
     * BigDecimal keeps the exact decimal amount: 19.90 stays 19.90 with scale 2, where a double
     * would hold an approximation.
     */
    private BigDecimal payAmount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    public String toString() {
        return "PayOnlineResultRequst [orderNumber=" + orderNumber + ", transactionID=" + transactionID + ", payAmount=" + payAmount + "]";
    }
}
