package com.velrerel.accessibility.intent;

import android.content.Intent;

/**
 * The settings page that grants one permission type.
 */
public class IntentItem {
    public int mPermissionType;
    public Intent mIntent;

    public IntentItem(int permissionType, Intent intent) {
        mPermissionType = permissionType;
        mIntent = intent;
    }

    /**
     * A copy, so callers can change flags or package without touching this item.
     */
    public Intent getIntent() {
        return new Intent(mIntent);
    }

    @Override
    public String toString() {
        return "{ IntentItem : type = " + mPermissionType + " intent = " + mIntent + " }";
    }
}
