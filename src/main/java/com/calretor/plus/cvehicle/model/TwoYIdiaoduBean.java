/*
 * Holds schedules that already have a driver. It is a Serializable list of ScheduleListBean rows
 * that carry the schedule id and number, the driver's name, phone and status, a car count, the
 * source and destination place names, and a flag.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Schedules of the supplier with a driver (dispatch/querySchedule, supplierStatus 2); driverStatus 1 waiting,
 * 2 departed, 3 arrived.
 */
public class TwoYIdiaoduBean implements Serializable {

    /**
     * Null until set; the getter returns the stored list itself, so edits to it change this bean.
     */
    private List<ScheduleListBean> scheduleList;

    public List<ScheduleListBean> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleListBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public static class ScheduleListBean implements Serializable {
        /**
         * Primitive int, so a row that was never filled reads id 0.
         */
        private int id;
        private String scheduleNumber;
        private String driverName;
        private String driverPhone;
        /**
         * Stored as a bare int with no range check: any value is accepted, and an unset row reads
         * 0, which matches none of the listed states.
         */
        private int driverStatus;
        /**
         * Primitive int count that defaults to 0 when absent.
         */
        private int carTotalNumber;
        /**
         * Province and city are separate strings for both ends of the route; this class never
         * joins or checks them.
         */
        private String srcProvince;
        private String srcCity;
        private String destProvince;
        private String destCity;
        /**
         * Starts false and is serialized with the row; its accessors are isIsselect and
         * setIsselect.
         */
        private boolean isselect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getScheduleNumber() {
            return scheduleNumber;
        }

        public void setScheduleNumber(String scheduleNumber) {
            this.scheduleNumber = scheduleNumber;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public int getDriverStatus() {
            return driverStatus;
        }

        public void setDriverStatus(int driverStatus) {
            this.driverStatus = driverStatus;
        }

        public int getCarTotalNumber() {
            return carTotalNumber;
        }

        public void setCarTotalNumber(int carTotalNumber) {
            this.carTotalNumber = carTotalNumber;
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
