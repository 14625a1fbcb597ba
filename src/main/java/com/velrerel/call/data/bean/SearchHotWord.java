package com.velrerel.call.data.bean;

/**
 * A hot search word.
 */
public class SearchHotWord {

    public String title;

    public String getTitle() {
        return title;
    }
}
