package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

/**
 * One order row with its step times (only filled, never read).
 */
public class OneyidiaoduDetailModel implements Serializable {

    private String dingdanNum;
    private String VIN;
    private String company;
    private String color;
    private String newlocation;
    private String date1;
    private String date2;
    private String date3;
    private String date4;
    private String date5;
    private int steps;

    public void setDingdanNum(String dingdanNum) {
        this.dingdanNum = dingdanNum;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNewlocation(String newlocation) {
        this.newlocation = newlocation;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public void setDate3(String date3) {
        this.date3 = date3;
    }

    public void setDate4(String date4) {
        this.date4 = date4;
    }

    public void setDate5(String date5) {
        this.date5 = date5;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
