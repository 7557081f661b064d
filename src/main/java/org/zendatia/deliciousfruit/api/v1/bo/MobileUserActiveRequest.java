/*
 * Carries the phone number for an activation call as text; it is not validated or normalized here.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class MobileUserActiveRequest {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "MobileUserActiveRequest [phoneNumber=" + phoneNumber + "]";
    }
}
