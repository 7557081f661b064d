/*
 * Returns the Result of a login and, in user, a MobileUser. user stays null when never set, which
 * toString shows as user=null.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class LoginResponse {
    private Result result;
    private MobileUser user;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public MobileUser getUser() {
        return user;
    }

    public void setUser(MobileUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "LoginResponse [result=" + result + ", user=" + user + "]";
    }
}
