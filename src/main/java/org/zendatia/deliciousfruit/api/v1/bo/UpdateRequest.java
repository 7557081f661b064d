/*
 * Carries a new email and phone for the logged-in user; ProcessorTest shows that after an update,
 * both are refused as taken names at sign-up.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class UpdateRequest {
    private String email;
    private String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "UpdateRequest [email=" + email + ", phone=" + phone + "]";
    }
}
