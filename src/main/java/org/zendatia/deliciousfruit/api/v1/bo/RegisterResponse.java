/*
 * Holds a sign-up answer: a Result that tells success from failure, plus an err string; both stay
 * null until set.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class RegisterResponse {
    private Result result;
    private String err;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    @Override
    public String toString() {
        return "RegisterResponse [result=" + result + ", err=" + err + "]";
    }
}
