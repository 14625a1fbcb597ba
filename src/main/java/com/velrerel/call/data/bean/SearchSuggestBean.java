package com.velrerel.call.data.bean;

/**
 * A search suggestion for the typed text.
 */
public class SearchSuggestBean {

    public String text;

    public String getText() {
        return text;
    }
}
