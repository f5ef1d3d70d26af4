package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

/**
 * Answer of the photo upload: repData is the image URL. Also one photo of a list (repCode "0" loading, "1" done).
 */
public class ImageBean implements Serializable {

    private String repCode;
    private String repData;

    public String getRepCode() {
        return repCode;
    }

    public void setRepCode(String repCode) {
        this.repCode = repCode;
    }

    public String getRepData() {
        return repData;
    }

    public void setRepData(String repData) {
        this.repData = repData;
    }
}
