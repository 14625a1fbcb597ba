/*
 * Holds one contact as a LitePal model, so its public fields map to a table row that
 * LitePalSupport can save and query. It is also Serializable, so a whole contact can be passed
 * between components. Constructors fill only the contact fields; id and isSelected keep their
 * defaults.
 */
package com.velrerel.call.data.db;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class ContactsBean extends LitePalSupport implements Serializable {
    //联系人id
    public long contarct_id;
    //联系人名字
    public String name;
    //电话号码
    public List<String> phoneNumber;
    //联系人首字母
    public String sortLetters;
    //本地主键，不能动
    public long id;

    /**
     * Leaves id at 0 and isSelected false. phoneNumber stores the caller's list reference, not a
     * copy, so later changes to that list show up here.
     */
    public ContactsBean(
            long contarct_id, String name, List<String> phoneNumber, String sortLetters) {
        this.contarct_id = contarct_id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.sortLetters = sortLetters;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhoneNumber() {
        return phoneNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No constructor sets this, so each new contact starts unselected until setSelected changes
     * it.
     */
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setPhoneNumber(List<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Leaves every field at its default: ids 0, name, phoneNumber and sortLetters null.
     */
    public ContactsBean() {
    }
}
