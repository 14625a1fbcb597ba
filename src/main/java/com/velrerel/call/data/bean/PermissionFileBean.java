package com.velrerel.call.data.bean;

/**
 * Location and version of a permission rule file.
 */
public class PermissionFileBean {

    public String url;
    public String version;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
