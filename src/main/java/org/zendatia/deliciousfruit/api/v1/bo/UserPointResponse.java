/*
 * Reports a user's points as an int together with the Result; unset points read as 0, the same as
 * a real zero.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class UserPointResponse {
    private Result result;
    private int point;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "UserPointResponse [result=" + result + ", point=" + point + "]";
    }
}
