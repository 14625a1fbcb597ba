package com.velrerel.call.data.bean;

/**
 * Base URL and version of the phone area database files.
 */
public class PhoneAreaUrlEntity {

    public String url;
    public int version;

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
