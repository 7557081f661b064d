package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllReceiversResponse {
    private Result result;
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
    public static class ReceiverBo implements Serializable {
        private static final long serialVersionUID = 1L;
        private Long id;
        private String name;
        private String province;
        private String city;
        private String district;
        private String address;
        private String phoneNumber;
        private int isDefault;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        @Override
        public String toString() {
            return "ReceiverBo [id=" + id + ", name=" + name + ", province=" + province + ", city=" + city + ", district=" + district + ", address=" + address + ", phoneNumber=" + phoneNumber + ", isDefault=" + isDefault + "]";
        }
    }
}
