package com.velrerel.accessibility.action;

import android.util.SparseArray;

/**
 * The rules of the matched ROM, keyed by permission type.
 */
public class OpenRuleInfoData {
    public int mVersion = -1;
    public SparseArray<OpenRuleItem> mRomMap = new SparseArray<>();

    public SparseArray<OpenRuleItem> getRomMap() {
        return mRomMap;
    }
}
