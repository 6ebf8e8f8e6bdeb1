package com.garlario.travel.mian.model;

/**
 * One grid tile: a drawable id, title, subtitle, background colour and an optional image URL
 * ("" means the drawable is shown).
 */
public class GrideModel {
    private int id;
    private String title;
    private String sub_title;
    private int color;
    private String imgURL = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImgURL() {
        return imgURL;
    }
}
