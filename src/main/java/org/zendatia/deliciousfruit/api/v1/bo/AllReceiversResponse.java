/*
 * Carries a Result with the list of receivers. Each ReceiverBo adds an isDefault flag to the
 * address fields it inherits from OrderRequest.ReceiverInfo.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.util.ArrayList;
import java.util.List;

public class AllReceiversResponse {
    private Result result;
    /**
     * Starts as an empty list, so a new response reports no receivers instead of null. The getter
     * hands back this same list, so adding to it changes the response, and setReceivers can
     * replace it with null.
     */
    private List<ReceiverBo> receivers = new ArrayList<ReceiverBo>();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<ReceiverBo> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<ReceiverBo> receivers) {
        this.receivers = receivers;
    }

    @Override
    public String toString() {
        return "AllReceiversResponse [result=" + result + ", receivers=" + receivers + "]";
    }

    /**
     * isDefault: 1 is the default receiver; a new one has id -1.
     */
    public static class ReceiverBo extends OrderRequest.ReceiverInfo {
        private static final long serialVersionUID = 1L;
        /**
         * An int that is 0 when never set, so a receiver built without setIsDefault is not the
         * default.
         */
        private int isDefault;

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        @Override
        public String toString() {
            // Nests the parent's text inside its own, e.g. ReceiverBo [ReceiverInfo [id=-1,
            // name=null, ...], isDefault=0], so a field added to ReceiverInfo shows up here too.
            return "ReceiverBo [" + super.toString() + ", isDefault=" + isDefault + "]";
        }
    }
}
