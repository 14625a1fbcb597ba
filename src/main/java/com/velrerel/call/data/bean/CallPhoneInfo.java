/*
 * Serializable record of one phone number with its contact name and area, kept in public fields
 * with plain accessors.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class CallPhoneInfo implements Serializable {
    public String contacts;
    public String area;
    /**
     * The snake-case name carries into the accessors getPhone_num and setPhone_num.
     */
    public String phone_num;

    public String getArea() {
        return area;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
