/*
 * Adds a class name to BaseNodeInfo, read from the "class_name" JSON key. Every other key is
 * handed to the parent's parser.
 */
package com.velrerel.accessibility.node;

import android.util.JsonReader;

import java.io.IOException;

public class ClickNodeInfo extends BaseNodeInfo {
    public String mClassName;
    
    @Override
    public boolean parseItem (String key, JsonReader reader) {
        try {
            if ("class_name".equals(key)) {
                mClassName = reader.nextString();
            } else {
                return super.parseItem(key, reader);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure reports the key as not parsed.
            return false;
        }
        return true;
    }
}
