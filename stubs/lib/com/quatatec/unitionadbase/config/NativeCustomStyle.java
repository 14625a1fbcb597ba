// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.config.NativeCustomStyle): how a
// native ad of one position is drawn (colours, text sizes, close icon, text-link marquee). Setters
// chain. The placeholder ad uses the background colour.
package com.quatatec.unitionadbase.config;

public class NativeCustomStyle {

    private Integer backGroundColor;
    private int actionBackGroundColor;
    private int titleTextColor;
    private int describeTextColor;
    private int sourceTextColor;
    private int browserTextColor;
    private int publishTimeTextColor;
    private int logoTextColor;
    private int logoStrokeColor;
    private int operateArrowColor;
    private int titleTextSize;
    private int describeTextSize;
    private int sourceTextSize;
    private int browserTextSize;
    private int publishTimeTextSize;
    private int closeResId;
    private boolean hideCloseIv;
    private boolean openWZLMarquee;
    private int wzlMarqueeDuration;

    /** The background colour, or null when none was set. */
    public Integer getBackGroundColor() {
        return backGroundColor;
    }

    public NativeCustomStyle setBackGroundColor(int color) {
        backGroundColor = color;
        return this;
    }

    public NativeCustomStyle setActionBackGroundColor(int color) {
        actionBackGroundColor = color;
        return this;
    }

    public NativeCustomStyle setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeCustomStyle setDescribeTextColor(int color) {
        describeTextColor = color;
        return this;
    }

    public NativeCustomStyle setSourceTextColor(int color) {
        sourceTextColor = color;
        return this;
    }

    public NativeCustomStyle setBrowserTextColor(int color) {
        browserTextColor = color;
        return this;
    }

    public NativeCustomStyle setPublishTimeTextColor(int color) {
        publishTimeTextColor = color;
        return this;
    }

    public NativeCustomStyle setLogoTextColor(int color) {
        logoTextColor = color;
        return this;
    }

    public NativeCustomStyle setLogoStrokeColor(int color) {
        logoStrokeColor = color;
        return this;
    }

    public NativeCustomStyle setOperateArrowColor(int color) {
        operateArrowColor = color;
        return this;
    }

    public NativeCustomStyle setTitleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    public NativeCustomStyle setDescribeTextSize(int sp) {
        describeTextSize = sp;
        return this;
    }

    public NativeCustomStyle setSourceTextSize(int sp) {
        sourceTextSize = sp;
        return this;
    }

    public NativeCustomStyle setBrowserTextSize(int sp) {
        browserTextSize = sp;
        return this;
    }

    public NativeCustomStyle setPublishTimeTextSize(int sp) {
        publishTimeTextSize = sp;
        return this;
    }

    public NativeCustomStyle setCloseResId(int resId) {
        closeResId = resId;
        return this;
    }

    public NativeCustomStyle setHideCloseIv(boolean hide) {
        hideCloseIv = hide;
        return this;
    }

    public NativeCustomStyle setOpenWZLMarquee(boolean open) {
        openWZLMarquee = open;
        return this;
    }

    public NativeCustomStyle setWzlMarqueeDuration(int millis) {
        wzlMarqueeDuration = millis;
        return this;
    }
}
