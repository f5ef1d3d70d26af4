package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders waiting for first dispatch (firstDispatch/selectOrders); orderDetailListCount is the total over all pages.
 */
public class OneDaiDiaoDuBean implements Serializable {

    private int orderDetailListCount;
    private List<OrderDetailListBean> orderDetailList;

    public int getOrderDetailListCount() {
        return orderDetailListCount;
    }

    public void setOrderDetailListCount(int orderDetailListCount) {
        this.orderDetailListCount = orderDetailListCount;
    }

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public static class OrderDetailListBean implements Serializable {
        private int id;
        private String orderNumber;
        private String vin;
        private String customerOrderNumber;
        private String customerName;
        private String carType;
        private String carColor;
        private String shippingType;
        private String srcProvince;
        private String srcCity;
        private String destProvince;
        private String destCity;
        private boolean isselect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getShippingType() {
            return shippingType;
        }

        public void setShippingType(String shippingType) {
            this.shippingType = shippingType;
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

        public String getDestProvince() {
            return destProvince;
        }

        public void setDestProvince(String destProvince) {
            this.destProvince = destProvince;
        }

        public String getDestCity() {
            return destCity;
        }

        public void setDestCity(String destCity) {
            this.destCity = destCity;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
