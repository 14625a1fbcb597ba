package com.velrerel.call.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one phone number of a contact: the name to show for it and the contact's
 * index letter. The call-log picker also uses it unsaved, with the call date in contarct_id and
 * the region in sortLetters.
 */
public class NamePhoneBean extends LitePalSupport {
    //联系人名字
    public String name;
    //电话号码
    public String phoneNum;
    //联系人id
    public long contarct_id;
    //联系人首字母
    public String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
