/*
 * Plain record of one marked phone number: its mark type, name, number and a last-modified stamp,
 * reachable both as public fields and through matching getters and setters.
 */
package com.velrerel.call.data.bean;

public class BlackListBean {
    public String markType;
    public String name;
    public String phone;
    /**
     * Primitive long, so an unset stamp reads as zero rather than null.
     */
    public long lastModified ;

    public long getLastModified() {
        return lastModified;
    }

    public String getMarkType() {
        return markType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
