/*
 * Carries one day of the monthly attendance history as plain strings. SignCardParser fills every
 * field with optString, so a missing key becomes an empty string rather than null. The history
 * page relies on this when it tests morningTime and nightTime with equals(""). It passes id and
 * clockDate on to the day-detail page when a row is tapped.
 */
package com.garlario.travel.signcard.model;

import java.io.Serializable;

/**
 * 历史记录中的一天
 */
public class HistoryListInfo implements Serializable {
    private String id;           //当天第一条打卡记录id，查详情用；没有记录为0
    private String clockDate;    //yyyy-MM-dd
    private String week;         //星期一
    private String state;        //当天状态：正常、异常、缺勤、休息
    private String morningTime;  //签到时间 HH:mm，未签到为空
    private String nightTime;    //签退时间 HH:mm，未签退为空

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMorningTime() {
        return morningTime;
    }

    public void setMorningTime(String morningTime) {
        this.morningTime = morningTime;
    }

    public String getNightTime() {
        return nightTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }
}
