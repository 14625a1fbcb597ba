package com.velrerel.call.data.bean;

/**
 * One banner of the "me" tab: image, link and title.
 */
public class HomeBannerBean {

    public String image;
    public String url;
    public String title;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
