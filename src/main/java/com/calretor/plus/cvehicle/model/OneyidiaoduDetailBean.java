package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders of one schedule (firstDispatch/selectOrderDetailByScheduleNumber) with their step times.
 */
public class OneyidiaoduDetailBean implements Serializable {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListBean implements Serializable {
        private String orderNumber;
        private String vin;
        private String carType;
        private String carColor;
        private String customerName;
        private int carryType;
        private int status;
        private String nonactiveTime;
        private String activeTime;
        private String scheduleTime;
        private String shippingTime;
        private String achieveTime;
        private String timeTab;
        private String addressName;
        private boolean select;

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

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getCarryType() {
            return carryType;
        }

        public void setCarryType(int carryType) {
            this.carryType = carryType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getTimeTab() {
            return timeTab;
        }

        public void setTimeTab(String timeTab) {
            this.timeTab = timeTab;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
