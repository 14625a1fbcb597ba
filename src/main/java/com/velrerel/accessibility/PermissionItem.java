package com.velrerel.accessibility;

/**
 * One permission of the ROM's rule set, as RuleManager hands it out.
 */
public class PermissionItem {
    public String mTitle;
    public int mProcessId;
    public boolean mIsEnabled;
    public int mPermissionType;
    public int mPriority;
}
