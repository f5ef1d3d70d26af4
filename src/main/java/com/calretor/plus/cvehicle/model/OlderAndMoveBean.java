/*
 * Serializable pair of moveNumber and orderNumber. Both start as empty strings, so getters on a
 * new instance return "" rather than null.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

public class OlderAndMoveBean implements Serializable {
    private String moveNumber="";
    private String orderNumber="";

    public String getMoveNumber() {
        return moveNumber;
    }

    public void setMoveNumber(String moveNumber) {
        this.moveNumber = moveNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
