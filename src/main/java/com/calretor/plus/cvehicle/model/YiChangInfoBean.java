/*
 * Wraps a list of abnormal records, each with a description, an image string and an operation
 * time, all kept as text.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Abnormal records (carMassLoss/selectAbnormalDetail); imgUrl holds comma-separated image URLs.
 */
public class YiChangInfoBean implements Serializable {

    /**
     * Null until set; returned as the same reference.
     */
    private List<YiChangInfoListBean> list;

    public List<YiChangInfoListBean> getList() {
        return list;
    }

    public void setList(List<YiChangInfoListBean> list) {
        this.list = list;
    }

    public static class YiChangInfoListBean implements Serializable {
        private String description;
        /**
         * One string as set; this class does not split it into separate URLs.
         */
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
