/*
 * Plain holder for seven values, six strings and one int count, each with a getter and setter that
 * neither check nor convert.
 */
package com.velrerel.call.data.bean;

public class PhoneInfo {

    public String phone;
    public String prov;
    public String city;
    public String isp;
    /**
     * Stored as a String rather than a boolean, so callers compare its text and must handle null.
     */
    public String black;
    public String markType;
    /**
     * The only int here, so it reads 0 rather than null when never set. The setter accepts
     * negatives unchanged.
     */
    public int markCount;

    public String getBlack() {
        return black;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public int getMarkCount() {
        return markCount;
    }

    public String getMarkType() {
        return markType;
    }

    public String getPhone() {
        return phone;
    }

    public String getProv() {
        return prov;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }
}
