package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

/**
 * One choice shown in a filter grid.
 */
public class OneFilterdisplayBean implements Serializable {

    private String code;
    private String name;
    private String type;
    private boolean select;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
