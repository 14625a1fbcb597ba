package com.velrerel.call.data.bean;

/**
 * One row of a settings or "me" list: a local id, title, switch state, icon and a side text.
 */
public class ItemMeBean {

    public int id;
    public String title;
    public boolean state;
    public int imgResId;
    public String count;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isState() {
        return state;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getCount() {
        return count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
