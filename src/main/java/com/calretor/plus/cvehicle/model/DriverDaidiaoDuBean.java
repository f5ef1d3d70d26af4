package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Driver's schedules (shipping/schedules). validateType: 0 location only, 1 photos, 2 QR scan of the VIN.
 */
public class DriverDaidiaoDuBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String scheduleNumber;
        private int carTotalNumber;
        private String srcProvince;
        private String srcCity;
        private String destProvince;
        private String destCity;
        private int validateType;
        private boolean select;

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

        public int getValidateType() {
            return validateType;
        }

        public void setValidateType(int validateType) {
            this.validateType = validateType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
