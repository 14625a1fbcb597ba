/*
 * Stores where a phone number belongs (its province, city and carrier) as a LitePal table row,
 * tagged with a version string and an int position. The constructor fills everything except id,
 * which stays 0 until set.
 */
package com.velrerel.call.data.db;

import org.litepal.crud.LitePalSupport;

public class PhoneAttributions extends LitePalSupport {
    //id
    public int id;
    //号码
    public String phone;
    //省份
    public String prov;
    //城市
    public String city;
    //运营商
    public String isp;
    //版本
    public String version;

    /**
     * Set only through the constructor or setPosition; nothing in this class reads or interprets
     * it.
     */
    public int position;

    /**
     * Arguments run phone, prov, city, isp, version, position. Swapping two string arguments still
     * compiles but stores values under the wrong fields.
     */
    public PhoneAttributions(
            String phone, String prov, String city, String isp, String version, int position) {
        this.phone = phone;
        this.prov = prov;
        this.city = city;
        this.isp = isp;
        this.version = version;
        this.position = position;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public String getPhone() {
        return phone;
    }

    public int getPosition() {
        return position;
    }

    public String getProv() {
        return prov;
    }

    public String getVersion() {
        return version;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
