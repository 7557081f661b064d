/*
 * Wraps only the Result of an activation call; result is null until setResult runs.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class MobileUserActiveResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MobileUserActiveResponse [result=" + result + "]";
    }
}
