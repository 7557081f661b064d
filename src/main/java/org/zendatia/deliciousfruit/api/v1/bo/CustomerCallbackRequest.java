/*
 * Mutable holder that pairs an order number with a mobile phone number, through plain getters and
 * setters.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class CustomerCallbackRequest {
    private String ordernumber;
    private String mobilephone;

    @Override
    public String toString() {
        // The output lists mobilephone before ordernumber, and an unset field prints as null.
        return "CustomerCallbackRequest [mobilephone=" + mobilephone + ", ordernumber=" + ordernumber + "]";
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

}
