/*
 * Mutable request naming a transaction id and a BigDecimal amount to take from an account.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.math.BigDecimal;

public class DeductionFromAccountRequest {
    private String transactionID;
    /**
     * Starts null, unlike the int in DeductionByPointRequest, so a request that never sets it
     * carries null rather than zero.
     */
    private BigDecimal payAmount;

    @Override
    public String toString() {
        return "DeductionFromAccountRequest [transactionID=" + transactionID + ", payAmount=" + payAmount + "]";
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

}
