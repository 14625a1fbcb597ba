/*
 * Holds a version number and an int-keyed map of IntentItem entries.
 */
package com.velrerel.accessibility.intent;

import android.util.SparseArray;

public class IntentInfoData {

    public int mVersion;

    public SparseArray<IntentItem> mIntentMap;

    public IntentInfoData () {
        // -1 until a real version is assigned; the map starts null.
        mVersion = -1;
    }

    @Override
    public String toString () {
        return  "{ IntentInfoData : version = " + mVersion
                + " map = " + mIntentMap + " }";
    }
}
