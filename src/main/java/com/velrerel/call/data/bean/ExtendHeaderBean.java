package com.velrerel.call.data.bean;

/**
 * One shortcut of the pull-down home header: the action id, its name and an icon URL or a local
 * icon resource.
 */
public class ExtendHeaderBean {

    public String id;
    public String name;
    public String icon;
    public int res;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getRes() {
        return res;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
