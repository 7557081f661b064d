/*
 * Reports a user's balance as a BigDecimal together with its Result.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.math.BigDecimal;

public class UserBalanceResponse {
    private Result result;
    /**
     * Starts at zero, so a response never given a balance reports 0, not null.
     */
    private BigDecimal balance = BigDecimal.ZERO;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "UserBalanceResponse [result=" + result + ", balance=" + balance + "]";
    }
}
