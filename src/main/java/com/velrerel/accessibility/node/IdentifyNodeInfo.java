/*
 * Adds a skip flag to BaseNodeInfo, read as a boolean from the "allow_skip" JSON key. Every other
 * key goes to the parent's parser.
 */
package com.velrerel.accessibility.node;

import android.util.JsonReader;

import java.io.IOException;

public class IdentifyNodeInfo extends BaseNodeInfo {

    public boolean mAllowSkip;

    @Override
    public boolean parseItem (String key, JsonReader reader) {
        try {
            if ("allow_skip".equals(key)) {
                mAllowSkip = reader.nextBoolean();
            } else {
                return super.parseItem(key, reader);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure, such as a non-boolean value, reports the key as not parsed.
            return false;
        }
        return true;
    }
}
