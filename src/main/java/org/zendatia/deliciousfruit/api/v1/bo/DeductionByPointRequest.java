/*
 * Mutable request for paying part of a transaction with points. It names the transaction by id and
 * gives the point amount as an int.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

/**
 * 积分支付request
 */
public class DeductionByPointRequest {
    private String transactionID;  //应付总额id
    /**
     * Because this is an int, it defaults to 0 when never set and cannot hold a fractional amount.
     */
    private int payPoint;//使用积分金额

    @Override
    public String toString() {
        return "DeductionByPointRequest [transactionID=" + transactionID + ", payPoint=" + payPoint + "]";
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

}
