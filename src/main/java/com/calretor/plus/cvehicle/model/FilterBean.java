/*
 * Serializable holder of filter choices that can travel in a Bundle or Intent extra. It stores the
 * start and the destination as three strings each (sheng, shi, qu), plus carModel, customerId and
 * shippingType, and an int state.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

public class FilterBean implements Serializable {
    //               出发地  sheng,shi,qu
    private String chufa_sheng="";
    private String chufa_shi="";
    private String chufa_qu="";

    //        目的地   sheng,shi,qu
    private String mudi_sheng="";
    private String mudi_shi="";
    private String mudi_qu="";
//      车型model
    private String carModel="";
//供方code
    private String customerId="";
//    运输类型
    private String shippingType="";
//待调度1(全部)   已调度2(全部)
    private int state=0;

    public String getChufa_sheng() {
        return chufa_sheng;
    }

    public void setChufa_sheng(String chufa_sheng) {
        this.chufa_sheng = chufa_sheng;
    }

    public String getChufa_shi() {
        return chufa_shi;
    }

    public void setChufa_shi(String chufa_shi) {
        this.chufa_shi = chufa_shi;
    }

    public String getChufa_qu() {
        return chufa_qu;
    }

    public void setChufa_qu(String chufa_qu) {
        this.chufa_qu = chufa_qu;
    }

    public String getMudi_sheng() {
        return mudi_sheng;
    }

    public void setMudi_sheng(String mudi_sheng) {
        this.mudi_sheng = mudi_sheng;
    }

    public String getMudi_shi() {
        return mudi_shi;
    }

    public void setMudi_shi(String mudi_shi) {
        this.mudi_shi = mudi_shi;
    }

    public String getMudi_qu() {
        return mudi_qu;
    }

    public void setMudi_qu(String mudi_qu) {
        this.mudi_qu = mudi_qu;
    }



    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public int getState() {
        return state;
    }

    /**
     * No range check is made, so any int is stored as given.
     */
    public void setState(int state) {
        this.state = state;
    }
}
