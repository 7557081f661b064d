/*
 * Carries an identifier, a callback phone number and an order type that starts as "1" until set,
 * with a fastjson annotation naming the identifier's JSON key.
 */
package org.zendatia.deliciousfruit.erp.bo;

import com.alibaba.fastjson.annotation.JSONField;

public class ErpTempOrderReminder {

    private String ERPID;
    private String callbackPhone;
    private String orderType = "1";

    /**
     * Fixes the fastjson key as ERPID for this property, so it does not depend on how the library
     * derives a name from getERPID.
     */
    @JSONField(name = "ERPID")
    public String getERPID() {
        return ERPID;
    }

    public void setERPID(String eRPID) {
        ERPID = eRPID;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        return "ErpTempOrderReminder [ERPID=" + ERPID + ", callbackPhone=" + callbackPhone + ", orderType=" + orderType
                + "]";
    }

}
