/*
 * Wraps a plain list of VIN strings in a Serializable bean.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * VINs without a damage record (carMassLoss/selectNotMassLossList).
 */
public class UnregiteredBean implements Serializable {

    /**
     * Null until setList is called; the list is returned as stored.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
