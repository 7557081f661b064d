/*
 * Sends only the login name for a password reset; no other field travels with it.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class ForgetPwdRequest {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "ForgetPwdRequest [loginName=" + loginName + "]";
    }
}
