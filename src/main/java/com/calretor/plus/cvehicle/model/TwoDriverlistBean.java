/*
 * Holds the drivers of a supplier as a Serializable list of DriverListBean rows, each with an id,
 * a name, a phone number and a flag.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Drivers of a supplier (dispatch/queryDriverList).
 */
public class TwoDriverlistBean implements Serializable {

    /**
     * Null until set; the getter returns the stored reference rather than a copy.
     */
    private List<DriverListBean> driverList;

    public List<DriverListBean> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DriverListBean> driverList) {
        this.driverList = driverList;
    }

    public static class DriverListBean implements Serializable {
        /**
         * Primitive int, so an unset id reads 0.
         */
        private int driverId;
        private String name;
        private String phoneNumber;
        /**
         * Starts false; its accessors are isSelect and setSelect.
         */
        private boolean select;

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
