package com.quatatec.zuilaidian.utils.callhelper;

import com.quatatec.ailaidian.BaseApp;

import app.call.common.permission.repair.check.PermissionChecker2;

/**
 * Whether the app's call page replaces the system's (the app is the default phone app).
 */
public class CallHelper2 {

    public static boolean isReplaceCallEnabled() {
        return PermissionChecker2.isDefaultDialer(BaseApp.getContext());
    }
}
