package com.garlario.travel.mian.model;

/**
 * One banner of the main screen (banner.get): its title, image address and the page it opens.
 */
public class HMAdviceInfo {
    private String title;
    private String imgUrl;
    private String linkUrl;

    public HMAdviceInfo(String title, String imgUrl, String linkUrl) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
