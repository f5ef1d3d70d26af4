package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders of one driver schedule (shipping/orders).
 */
public class DriverDetailsBean implements Serializable {

    private String scheduleNumber;
    private int carTotalNumber;
    private List<OrderListBean> orderList;

    public String getScheduleNumber() {
        return scheduleNumber;
    }

    public void setScheduleNumber(String scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    public int getCarTotalNumber() {
        return carTotalNumber;
    }

    public void setCarTotalNumber(int carTotalNumber) {
        this.carTotalNumber = carTotalNumber;
    }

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

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
