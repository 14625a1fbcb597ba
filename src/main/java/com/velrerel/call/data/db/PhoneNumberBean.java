/*
 * Keeps the ringtone and video chosen for a single phone number as a LitePal row, each as a path
 * plus a display name. contarct_id ties the row to a contact through the same id that ContactsBean
 * stores, so one contact with several numbers can own several rows. With no constructor declared,
 * every string starts null and both ids start at 0.
 */
package com.velrerel.call.data.db;

import org.litepal.crud.LitePalSupport;

public class PhoneNumberBean extends LitePalSupport {

    /**
     * Row id, separate from contarct_id, which points at the contact.
     */
    public long id;
    //手机号码
    public String phoneNumber;
    //铃声地址
    public String bellPath;
    //铃声名称
    public String bellName;
    //视频地址
    public String videoPath;
    //视频名称
    public String videoName;
    /*
    关联联系人表id
     */
    public long contarct_id;

    public String getBellName() {
        return bellName;
    }

    public String getBellPath() {
        return bellPath;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }

    public void setBellPath(String bellPath) {
        this.bellPath = bellPath;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
