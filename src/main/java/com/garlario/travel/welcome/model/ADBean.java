/*
 * Holds one ad or splash image: its image URL, the URL of the page it opens and that page's title,
 * read through plain getters.
 */
package com.garlario.travel.welcome.model;

/**
 * 广告/开屏图数据：图片地址、点击后打开的页面地址和标题
 */
public class ADBean {

    private String imgUrl;
    private String contentUrl;
    private String title;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
