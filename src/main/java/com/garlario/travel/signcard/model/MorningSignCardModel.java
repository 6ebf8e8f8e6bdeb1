package com.garlario.travel.signcard.model;

import java.io.Serializable;

/**
 * 今日上午的打卡记录；未打卡时解析器返回null
 */
public class MorningSignCardModel implements Serializable {
    private String houseName;
    private String address;
    private String clockTime;
    private int iscorrect;       //0正常 1异常
    private String abnormal;     //异常说明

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
}
