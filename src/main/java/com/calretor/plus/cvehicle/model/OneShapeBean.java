package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Check of the picked orders (firstDispatch/checkOrderDetailToSchedule): the suppliers to choose from and, for type
 * "TZ", the towing plan. solutionList goes back whole as "solution"; solutionListTwo holds the upper/lower pairs,
 * solutionListOne the cars on the chassis (lowerVin). selected 1 marks the chosen supplier.
 */
public class OneShapeBean implements Serializable {

    private String type;
    private String shippingType;
    private int customerId;
    private List<SupperListBean> supperList;
    private List<SolutionListBean> solutionList;
    private List<SolutionListBean> solutionListOne;
    private List<SolutionListBean> solutionListTwo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public List<SupperListBean> getSupperList() {
        return supperList;
    }

    public void setSupperList(List<SupperListBean> supperList) {
        this.supperList = supperList;
    }

    public List<SolutionListBean> getSolutionList() {
        return solutionList;
    }

    public void setSolutionList(List<SolutionListBean> solutionList) {
        this.solutionList = solutionList;
    }

    public List<SolutionListBean> getSolutionListOne() {
        return solutionListOne;
    }

    public void setSolutionListOne(List<SolutionListBean> solutionListOne) {
        this.solutionListOne = solutionListOne;
    }

    public List<SolutionListBean> getSolutionListTwo() {
        return solutionListTwo;
    }

    public void setSolutionListTwo(List<SolutionListBean> solutionListTwo) {
        this.solutionListTwo = solutionListTwo;
    }

    public static class SupperListBean implements Serializable {
        private int id;
        private String name;
        private int selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    public static class SolutionListBean implements Serializable {
        private String upperVin;
        private String lowerVin;
        private int isBrace;

        public String getUpperVin() {
            return upperVin;
        }

        public void setUpperVin(String upperVin) {
            this.upperVin = upperVin;
        }

        public String getLowerVin() {
            return lowerVin;
        }

        public void setLowerVin(String lowerVin) {
            this.lowerVin = lowerVin;
        }

        public int getIsBrace() {
            return isBrace;
        }

        public void setIsBrace(int isBrace) {
            this.isBrace = isBrace;
        }
    }
}
