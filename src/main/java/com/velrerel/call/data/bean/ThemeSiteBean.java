package com.velrerel.call.data.bean;

/**
 * Where an H5 theme puts the video, in dp. A width or height of 0 keeps the layout size.
 */
public class ThemeSiteBean {

    public float left;
    public float top;
    public float width;
    public float height;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
