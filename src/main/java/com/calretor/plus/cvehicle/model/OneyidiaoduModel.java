/*
 * Serializable row model holding a diaodu_num, gongfang, total, transType and two from and two to
 * strings, plus a selection flag. It gets Serializable through Serial, but Serial's private
 * serialVersionUID covers only Serial. This class's stream version is therefore computed by Java
 * serialization from its own fields, and adding or removing a field changes it.
 */
package com.calretor.plus.cvehicle.model;

/**
 *  //调度二  已调度工单列表
 */
public class OneyidiaoduModel extends Serial {
    private String diaodu_num; // 调度单号orderNumber
    /**
     * The constructor does not take this flag, so every new instance starts unselected until
     * setIsselect is called.
     */
    private boolean isselect=false;
    private String gongfang;//供方vendorCode+ “ ” +vendorName
    private String total;//总数
    private String transType;//运输类型
    //    出发地
    private String from;
    private String from2;
    //目的地
    private String to;
    private String to2;

/**
 * All eight parameters are Strings, so callers must keep this order (diaodu_num, gongfang, total,
 * transType, from, from2, to, to2); swapped arguments still compile. The assignments below run in
 * a different order, which has no effect. total is kept as text and is never checked as a number.
 */
public OneyidiaoduModel(String diaodu_num, String gongfang, String total, String transType,
                        String from, String from2, String to, String to2) {
    this.diaodu_num = diaodu_num;

    this.from = from;
    this.gongfang = gongfang;
    this.total = total;
    this.to = to;
    this.transType = transType;
    this.from2 = from2;
    this.to2 = to2;
}

public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getDiaodu_num() {
        return diaodu_num;
    }

    public void setDiaodu_num(String diaodu_num) {
        this.diaodu_num = diaodu_num;
    }



    public String getGongfang() {
        return gongfang;
    }

    public void setGongfang(String gongfang) {
        this.gongfang = gongfang;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom2() {
        return from2;
    }

    public void setFrom2(String from2) {
        this.from2 = from2;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo2() {
        return to2;
    }

    public void setTo2(String to2) {
        this.to2 = to2;
    }
}
