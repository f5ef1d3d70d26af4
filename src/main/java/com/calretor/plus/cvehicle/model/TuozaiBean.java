/*
 * Serializable pair of upCar and downCar. Both start as empty strings, so getters return null only
 * after a setter stores null.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

public class TuozaiBean implements Serializable {
    private String upCar="";
    private String downCar="";

    public String getUpCar() {
        return upCar;
    }

    public void setUpCar(String upCar) {
        this.upCar = upCar;
    }

    public String getDownCar() {
        return downCar;
    }

    public void setDownCar(String downCar) {
        this.downCar = downCar;
    }
}
