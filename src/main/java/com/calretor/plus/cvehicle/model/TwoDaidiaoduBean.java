package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Schedules of the supplier waiting for a driver (dispatch/querySchedule, supplierStatus 1).
 */
public class TwoDaidiaoduBean implements Serializable {

    private List<ScheduleListBean> scheduleList;

    public List<ScheduleListBean> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleListBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public static class ScheduleListBean implements Serializable {
        private int id;
        private String scheduleNumber;
        private int supplierId;
        private int carTotalNumber;
        private String srcProvince;
        private String srcCity;
        private String destProvince;
        private String destCity;
        private boolean select;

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

        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
