/*
 * Serializable record of a pushed notification: a message id, an int rom_type, a title, content
 * text and a nested NotificationBean in n_extras.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class JPushBean implements Serializable {
    public String msg_id;
    /**
     * Raw int with no constants defined here.
     */
    public int rom_type;
    public String n_title;
    public String n_content;
    /**
     * Nested object, so reading extras needs a null check on getN_extras() before reaching into
     * it.
     */
    public NotificationBean n_extras;

    public String getMsg_id() {
        return msg_id;
    }

    public String getN_content() {
        return n_content;
    }

    public NotificationBean getN_extras() {
        return n_extras;
    }

    public String getN_title() {
        return n_title;
    }

    public int getRom_type() {
        return rom_type;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public void setN_extras(NotificationBean n_extras) {
        this.n_extras = n_extras;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public void setRom_type(int rom_type) {
        this.rom_type = rom_type;
    }
}
