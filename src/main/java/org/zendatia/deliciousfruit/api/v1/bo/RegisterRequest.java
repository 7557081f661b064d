/*
 * Carries the fields of a sign-up call (email, password, phone and verifycode), each a plain
 * string stored and read through accessors with no checks of its own.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class RegisterRequest {
    /**
     * Each field stays null until set; ProcessorTest signs up with only email and pwd set, which
     * leaves phone and verifycode null.
     */
    private String email;
    private String pwd;
    private String phone;
    private String verifycode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    @Override
    public String toString() {
        return "RegisterRequest [email=" + email + ", pwd=" + pwd + ", phone=" + phone + ", verifycode=" + verifycode + "]";
    }
}
