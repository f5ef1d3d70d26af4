package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Schedules made by the first dispatcher (firstDispatch/selectTransportSchedule); transportScheduleCount is the
 * total over all pages. carTotalNumber is text: it goes straight to setText.
 */
public class OneyidiaoduBean implements Serializable {

    private int transportScheduleCount;
    private List<TransportScheduleListBean> transportScheduleList;

    public int getTransportScheduleCount() {
        return transportScheduleCount;
    }

    public void setTransportScheduleCount(int transportScheduleCount) {
        this.transportScheduleCount = transportScheduleCount;
    }

    public List<TransportScheduleListBean> getTransportScheduleList() {
        return transportScheduleList;
    }

    public void setTransportScheduleList(List<TransportScheduleListBean> transportScheduleList) {
        this.transportScheduleList = transportScheduleList;
    }

    public static class TransportScheduleListBean implements Serializable {
        private String scheduleNumber;
        private String supplierName;
        private String carTotalNumber;
        private String shippingType;
        private String srcProvince;
        private String srcCity;
        private String destProvince;
        private String destCity;
        private boolean isselect;

        public String getScheduleNumber() {
            return scheduleNumber;
        }

        public void setScheduleNumber(String scheduleNumber) {
            this.scheduleNumber = scheduleNumber;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getCarTotalNumber() {
            return carTotalNumber;
        }

        public void setCarTotalNumber(String carTotalNumber) {
            this.carTotalNumber = carTotalNumber;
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
