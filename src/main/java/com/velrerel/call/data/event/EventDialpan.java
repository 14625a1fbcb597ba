/*
 * Asks for the dial pad to be shown or hidden. It can also carry a phone number for when sharing
 * leads to the dial page.
 */
package com.velrerel.call.data.event;

public class EventDialpan {

    public boolean isShow;
    //用于分享转拨号页面
    public String phoneNum;

    /**
     * phoneNum stays null with this form.
     */
    public EventDialpan(boolean isShow) {
        this.isShow = isShow;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public EventDialpan(boolean isShow, String phoneNum) {
        this.isShow = isShow;
        this.phoneNum = phoneNum;
    }
}
