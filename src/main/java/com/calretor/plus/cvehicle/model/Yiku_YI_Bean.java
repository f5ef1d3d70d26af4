/*
 * Holds orders that already have a move, as a Serializable list of ListBean rows with the order
 * number, move schedule number, VIN, customer, car type and colour, and a flag.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Orders with a warehouse move (transferLibrary/findAlreadyDispatchList).
 */
public class Yiku_YI_Bean implements Serializable {

    /**
     * Null until set; returned as stored.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A different type from YikuDaiBean.ListBean despite the same simple name, and it carries
     * fewer fields.
     */
    public static class ListBean implements Serializable {
        private String orderNo;
        /**
         * The move schedule number is kept next to the order number as a separate string; nothing
         * links the two here.
         */
        private String warehMoveScheduleNo;
        private String vin;
        private String customerName;
        private String carType;
        private String carColor;
        /**
         * Starts false and is read through getSelect.
         */
        private boolean select;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getWarehMoveScheduleNo() {
            return warehMoveScheduleNo;
        }

        public void setWarehMoveScheduleNo(String warehMoveScheduleNo) {
            this.warehMoveScheduleNo = warehMoveScheduleNo;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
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

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
