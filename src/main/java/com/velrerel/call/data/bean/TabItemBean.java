package com.velrerel.call.data.bean;

/**
 * A bottom tab of the main screen (id "dyd", "score", ...) and its title.
 */
public class TabItemBean {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
