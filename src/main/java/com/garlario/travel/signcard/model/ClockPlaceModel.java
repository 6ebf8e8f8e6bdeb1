/*
 * Holds one clock-in place from the attendance rule: its name, address, city and coordinates.
 * SignCardParser fills one for each entry of clockPlaceModelList. The sign page takes the first
 * one as its starting default and compares each one's coordinates with the rule's ranges.
 */
package com.garlario.travel.signcard.model;

import java.io.Serializable;

/**
 * 考勤规则的打卡地点
 */
public class ClockPlaceModel implements Serializable {
    private String houseName;
    private String address;
    private String cityName;
    /**
     * Degrees. The parser fills it with optDouble, so an entry without lat gets NaN rather than 0.
     */
    private double lat;
    private double lng;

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
