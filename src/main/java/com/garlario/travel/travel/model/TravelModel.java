package com.garlario.travel.travel.model;

/**
 * 订单列表的一行：标题和左侧图标
 */
public class TravelModel {
    private String title;
    private int imgIds;

    public TravelModel(String title, int imgIds) {
        this.title = title;
        this.imgIds = imgIds;
    }

    public String getTitle() {
        return title;
    }

    public int getImgIds() {
        return imgIds;
    }
}
