/*
 * Wraps the damage records of a vehicle, each holding a description, an image string and an
 * operation time as text.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Damage records of one VIN (carMassLoss/selectMassLossDetail).
 */
public class ZhiSunInfoBean implements Serializable {

    /**
     * Null until set; the getter returns the same list.
     */
    private List<ZhiSunInfoListBean> list;

    public List<ZhiSunInfoListBean> getList() {
        return list;
    }

    public void setList(List<ZhiSunInfoListBean> list) {
        this.list = list;
    }

    /**
     * Has the same three fields as YiChangInfoListBean but is its own type, so the two record
     * lists cannot be mixed.
     */
    public static class ZhiSunInfoListBean implements Serializable {
        private String description;
        private String imgUrl;
        private String optTime;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getOptTime() {
            return optTime;
        }

        public void setOptTime(String optTime) {
            this.optTime = optTime;
        }
    }
}
