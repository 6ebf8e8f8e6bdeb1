/*
 * Serializable holder for history-record data: a list of HistoryListInfo entries plus five string
 * fields, read and written through plain accessors, and passed whole to
 * HsRecordViewInter.showHeadView.
 */
package com.garlario.travel.signcard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordModel implements Serializable {
    /**
     * Starts as an empty ArrayList, so the getter returns null only after
     * setHistoryListInfoList(null).
     */
    private List<HistoryListInfo> historyListInfoList=new ArrayList<>();
    private String mAnshi;
    private String mQueqin;
    private String mYiChang;
    private String mXiuxi;
    private String qingjia;


    public List<HistoryListInfo> getHistoryListInfoList() {
        return historyListInfoList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show through the
     * getter.
     */
    public void setHistoryListInfoList(List<HistoryListInfo> historyListInfoList) {
        this.historyListInfoList = historyListInfoList;
    }

    public String getmAnshi() {
        return mAnshi;
    }

    public void setmAnshi(String mAnshi) {
        this.mAnshi = mAnshi;
    }

    public String getmQueqin() {
        return mQueqin;
    }

    public void setmQueqin(String mQueqin) {
        this.mQueqin = mQueqin;
    }

    public String getmYiChang() {
        return mYiChang;
    }

    public void setmYiChang(String mYiChang) {
        this.mYiChang = mYiChang;
    }

    public String getmXiuxi() {
        return mXiuxi;
    }

    public void setmXiuxi(String mXiuxi) {
        this.mXiuxi = mXiuxi;
    }

    public String getQingjia() {
        return qingjia;
    }

    public void setQingjia(String qingjia) {
        this.qingjia = qingjia;
    }
}
