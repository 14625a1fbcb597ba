package com.velrerel.call.data.bean;

import java.util.List;

/**
 * One button of the discover tab: action id, name, description, icon URL or local resource, and
 * the start and end colours of its background.
 */
public class FindBtnBean {

    public String id;
    public String name;
    public String desc;
    public String icon;
    public int res;
    public List<String> color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getRes() {
        return res;
    }

    public List<String> getColor() {
        return color;
    }
}
