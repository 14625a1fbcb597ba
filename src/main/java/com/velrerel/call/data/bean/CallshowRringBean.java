/*
 * Describes one ring with a date, URL, name, local path and id, each in a public field with a
 * getter and setter.
 */
package com.velrerel.call.data.bean;

public class CallshowRringBean {
    public long date;
    public String ring_url;
    public String ring_name;
    public String ring_path;
    /**
     * Boxed Long, unlike the primitive date, so getRing_id returns null when no id has been set.
     */
    public Long ring_id;

    public long getDate() {
        return date;
    }

    public Long getRing_id() {
        return ring_id;
    }

    public String getRing_name() {
        return ring_name;
    }

    public String getRing_path() {
        return ring_path;
    }

    public String getRing_url() {
        return ring_url;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setRing_id(Long ring_id) {
        this.ring_id = ring_id;
    }

    public void setRing_name(String ring_name) {
        this.ring_name = ring_name;
    }

    public void setRing_path(String ring_path) {
        this.ring_path = ring_path;
    }

    public void setRing_url(String ring_url) {
        this.ring_url = ring_url;
    }
}
