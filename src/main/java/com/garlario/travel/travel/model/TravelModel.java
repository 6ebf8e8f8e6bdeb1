/*
 * Read-only pair of a row title and the resource id of its icon, both fixed at construction.
 */
package com.garlario.travel.travel.model;

/**
 * 订单列表的一行：标题和左侧图标
 */
public class TravelModel {
    private String title;
    private int imgId;

    public TravelModel(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }
}
