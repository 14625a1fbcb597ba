/*
 * One row in a multi-type list, typed through MultiItemEntity: the String constructor makes a
 * PHONE row holding content, and the HashMap constructor makes an INTRODUCE row holding the map.
 */
package com.velrerel.call.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class ContactsInfoItem implements MultiItemEntity {
    public String content;
    /**
     * Starts as an empty map, so a PHONE row returns an empty map rather than null; the map
     * constructor replaces it with the caller's map, which may itself be null.
     */
    public HashMap<String,String> introduce=new HashMap<>();
    /**
     * Set by the constructors; no setter exists, though the public field can still be written
     * directly.
     */
    public int  itemType;
    public static final int PHONE = 1;
    public static final int INTRODUCE = 2;
    public ContactsInfoItem(String content){
        this.itemType = ContactsInfoItem.PHONE;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getIntroduce() {
        return introduce;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntroduce(HashMap<String, String> introduce) {
        this.introduce = introduce;
    }

    public ContactsInfoItem(HashMap<String,String> introduce){
        this.itemType = ContactsInfoItem.INTRODUCE;
        this.introduce = introduce;
    }


}
