/*
 * Holds orders that are waiting to be moved. It is a Serializable list of ListBean rows carrying
 * order numbers, VIN, customer, car type and colour, route places, an address and a flag.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders waiting for a warehouse move (transferLibrary/findStayDispatchList).
 */
public class YikuDaiBean implements Serializable {

    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type, so it can be built without an outer YikuDaiBean.
     */
    public static class ListBean implements Serializable {
        private String orderNo;
        private String vin;
        /**
         * Kept apart from orderNo; both are free strings and neither is checked against the other.
         */
        private String customerOrderNumber;
        private String customerName;
        private String carType;
        private String carColor;
        /**
         * The source has both a province and a city, but the destination has only destCity here.
         */
        private String srcProvince;
        private String srcCity;
        private String destCity;
        private String address;
        /**
         * Starts false. Its getter is named getSelect rather than isSelect, so code that looks up
         * the property by name must use that form.
         */
        private boolean select;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getCustomerOrderNumber() {
            return customerOrderNumber;
        }

        public void setCustomerOrderNumber(String customerOrderNumber) {
            this.customerOrderNumber = customerOrderNumber;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public String getSrcProvince() {
            return srcProvince;
        }

        public void setSrcProvince(String srcProvince) {
            this.srcProvince = srcProvince;
        }

        public String getSrcCity() {
            return srcCity;
        }

        public void setSrcCity(String srcCity) {
            this.srcCity = srcCity;
        }

        public String getDestCity() {
            return destCity;
        }

        public void setDestCity(String destCity) {
            this.destCity = destCity;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
