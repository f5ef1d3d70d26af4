/*
 * Holds the orders listed for one schedule. It is a Serializable wrapper around a list of
 * OrderDetailListBean rows, and each row is a plain set of order, vehicle, customer, status, time
 * and location values with one getter and one setter per field.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders of one schedule for the second dispatcher (dispatch/queryScheduleOrderDetail).
 */
public class TwoDetailsBean implements Serializable {

    /**
     * Null until setOrderDetailList is called. The getter hands back this same list reference, so
     * changes made through it show in the bean.
     */
    private List<OrderDetailListBean> orderDetailList;

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    /**
     * Static and Serializable on its own, so a single row can be passed or stored without its
     * wrapper.
     */
    public static class OrderDetailListBean implements Serializable {
        private String orderNumber;
        private String vin;
        private String carTypeName;
        private String carColorName;
        private String carColor;
        private String customerName;
        /**
         * Primitive int, so a row whose status was never set reads 0.
         */
        private int currentStatus;
        /**
         * All six time values are kept as text exactly as set; nothing in this class parses or
         * orders them.
         */
        private String nonactiveTime;
        private String activeTime;
        private String scheduleTime;
        private String shippingTime;
        private String achieveTime;
        private String locationTime;
        private String location;
        /**
         * A plain flag that starts false and is stored with the row. Its accessors are named
         * isIsselect and setIsselect, which carries the field name into the property name.
         */
        private boolean isselect;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public String getCarColorName() {
            return carColorName;
        }

        public void setCarColorName(String carColorName) {
            this.carColorName = carColorName;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(int currentStatus) {
            this.currentStatus = currentStatus;
        }

        public String getNonactiveTime() {
            return nonactiveTime;
        }

        public void setNonactiveTime(String nonactiveTime) {
            this.nonactiveTime = nonactiveTime;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getShippingTime() {
            return shippingTime;
        }

        public void setShippingTime(String shippingTime) {
            this.shippingTime = shippingTime;
        }

        public String getAchieveTime() {
            return achieveTime;
        }

        public void setAchieveTime(String achieveTime) {
            this.achieveTime = achieveTime;
        }

        public String getLocationTime() {
            return locationTime;
        }

        public void setLocationTime(String locationTime) {
            this.locationTime = locationTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
