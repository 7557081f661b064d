/*
 * Carries only the new password string for a password change, with no check on its content.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class UpdatePwdRequest {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return "UpdatePwdRequest [pwd=" + pwd + "]";
    }
}
