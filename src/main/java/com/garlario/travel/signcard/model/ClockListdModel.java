/*
 * Serializable holder for one clock record, built empty and filled through setters. The string
 * fields stay null until set, while iscorrect defaults to 0, which the field comment reads as
 * normal.
 */
package com.garlario.travel.signcard.model;

import java.io.Serializable;

/**
 * 一条打卡记录（今日考勤和打卡详情共用）
 */
public class ClockListdModel implements Serializable {
    /**
     * Record id as the server sends it, kept as a string.
     */
    private String id;
    /**
     * The type is compared as a string, such as "1", not as a number.
     */
    private String type;         //1签到 2签退
    private String houseName;
    private String address;
    /**
     * Raw time string; SignCardUtil.StrToDate parses the yyyy-MM-dd HH:mm:ss form.
     */
    private String clockTime;
    private int iscorrect;       //0正常 1异常
    /**
     * Text for an abnormal record, next to the numeric iscorrect flag.
     */
    private String abnormal;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public int getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(int iscorrect) {
        this.iscorrect = iscorrect;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
