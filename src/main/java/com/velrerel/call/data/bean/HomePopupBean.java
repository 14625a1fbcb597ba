package com.velrerel.call.data.bean;

/**
 * A popup shown on a home tab ("Tab1" to "Tab4") until end_time, while the local click and show
 * counts stay within click_count and show_count. img, url and title are encoded, read through
 * VidUtils.decode.
 */
public class HomePopupBean {

    public String tab;
    public String img;
    public String url;
    public String title;
    public long create_time;
    public long end_time;
    public long click_count;
    public long show_count;

    public String getTab() {
        return tab;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getClick_count() {
        return click_count;
    }

    public long getShow_count() {
        return show_count;
    }
}
