package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

/**
 * One car in the warehouse (storehouse/findStockList, storehouse/findScanningInformation).
 */
public class KuguanStoreBean implements Serializable {

    private String vin;
    private String carType;
    private String carColor;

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

    /**
     * Two beans are the same car when their VINs are equal, so a car scanned twice is listed once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KuguanStoreBean)) return false;
        KuguanStoreBean other = (KuguanStoreBean) o;
        return vin == null ? other.vin == null : vin.equals(other.vin);
    }

    @Override
    public int hashCode() {
        return vin == null ? 0 : vin.hashCode();
    }
}
