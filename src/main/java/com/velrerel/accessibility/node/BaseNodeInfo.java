package com.velrerel.accessibility.node;

import android.text.TextUtils;
import android.util.JsonReader;
import android.view.accessibility.AccessibilityNodeInfo;

import com.velrerel.accessibility.BaseJsonInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a settings page named in a rule: by view id ("id_name") and/or by any of its texts
 * ("find_texts").
 */
public class BaseNodeInfo extends BaseJsonInfo {
    public String mIdName;
    public List<String> mFindTexts = new ArrayList<>();

    @Override
    public boolean parseItem(String key, JsonReader reader) {
        try {
            if ("id_name".equals(key)) {
                mIdName = reader.nextString();
            } else if ("find_texts".equals(key)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    mFindTexts.add(reader.nextString());
                }
                reader.endArray();
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * First node under root with the view id, else the first whose text equals one of the texts
     * (texts in list order). Null when nothing matches.
     */
    public AccessibilityNodeInfo find(AccessibilityNodeInfo root) {
        if (root == null) {
            return null;
        }
        if (!TextUtils.isEmpty(mIdName)) {
            List<AccessibilityNodeInfo> byId = root.findAccessibilityNodeInfosByViewId(mIdName);
            if (byId != null && !byId.isEmpty()) {
                return byId.get(0);
            }
        }
        for (String text : mFindTexts) {
            List<AccessibilityNodeInfo> list = root.findAccessibilityNodeInfosByText(text);
            if (list == null) {
                continue;
            }
            for (AccessibilityNodeInfo node : list) {
                if (node != null && TextUtils.equals(text, node.getText())) {
                    return node;
                }
            }
        }
        return null;
    }
}
