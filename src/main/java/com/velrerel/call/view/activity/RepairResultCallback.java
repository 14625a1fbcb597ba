/*
 * Receives the PermissionDialog result for GuideDialogClickListener and continues the checks that
 * follow the dialog step. First comes the repair tool, then a default-dialer request passing 2001,
 * then applying the call show.
 */
package com.velrerel.call.view.activity;

import android.webkit.ValueCallback;

import app.call.common.permission.repair.check.PermissionChecker2;

public class RepairResultCallback implements ValueCallback<Integer> {
    public final GuideDialogClickListener listener;

    public RepairResultCallback(GuideDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveValue(Integer result) {
        // A null result or any code other than 200 ends the flow with nothing further started. The
        // null test also guards the unboxing in the comparison.
        if (result != null && result == 200) {
            if (!PermissionChecker2.isAllGranted()) {
                RepairToolActivity.startActivityForResult(listener.activity, "");
            } else if (!PermissionChecker2.isDefaultDialer(listener.activity)) {
                PermissionChecker2.requestDefaultDialer(listener.activity, 2001);
            } else {
                GuideDialogClickListener.callApplyCallShow(listener);
            }
        }
    }
}
