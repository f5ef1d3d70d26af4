/*
 * Carries one int that starts at 1 and can be replaced through the setter.
 */
package com.calretor.plus.cvehicle.model;

/**
 * 消息
 */
public class MessageEvent {

    private int Massage1 =1;

    public int getMassage1() {
        return Massage1;
    }

    public void setMassage1(int massage1) {
        Massage1 = massage1;
    }
}
