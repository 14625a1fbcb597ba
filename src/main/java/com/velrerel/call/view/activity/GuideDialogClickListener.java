/*
 * Handles clicks from the guide dialog shown by VideoPlayActivity and leads the user through the
 * permission steps needed to apply a call show. It acts only on type 109. On that type it clears
 * the AppConfig guide flags, dismisses the dialog, sets the activity's type fields and shows the
 * current video in the call-show view. It then starts the first permission step that is still
 * unmet. RepairResultCallback resumes the checks after the permission dialog, and reaches the
 * private applyCallShow through the static bridge.
 */
package com.velrerel.call.view.activity;

import app.call.core.config.AppConfig;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.Logger;
import app.call.common.ui.dialog.guide.GuideDialog;
import com.velrerel.call.view.widget.dialog.PermissionDialog;

public class GuideDialogClickListener implements GuideDialog.OnGuideClickListener {
    /**
     * Public so that RepairResultCallback can pass the same activity to the repair tool and
     * default-dialer requests.
     */
    public final VideoPlayActivity activity;

    public GuideDialogClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int type) {
        // Every other type falls through, so nothing happens for it.
        if (109 == type) {
            AppConfig.forceShowGuide = false;
            activity.mGuideDialog.dismiss();
            activity.setPeopleType = 24;
            activity.setType = 13;
            AppConfig.guideSetCallShow = false;
            // When no video is current, the call-show view is left untouched.
            if (activity.mCurrentVideoInfoBean != null) {
                activity.setCallShowInView(3, activity.mCurrentVideoInfoBean.getVid());
            }
            // Each branch starts at most one step and returns, so a step that is already satisfied
            // falls through to the next one. Call show is applied directly only when the dialog's
            // grants, PermissionChecker2's grants and the default-dialer role all pass.
            if (PermissionChecker2.isDefaultDialerSupported()) {
                if (!PermissionDialog.isAllGranted(activity.mContext)) {
                    Logger.debug("ldvideo", "还有权限没有开启");
                    PermissionDialog permissionDialog = new PermissionDialog(activity);
                    permissionDialog.show();
                    // The callback is attached after show(). A result code of 200 continues with
                    // the remaining checks through RepairResultCallback.
                    permissionDialog.setResultCallback(new RepairResultCallback(GuideDialogClickListener.this));
                } else if (!PermissionChecker2.isAllGranted()) {
                    RepairToolActivity.startActivityForResult(activity, "");
                } else if (!PermissionChecker2.isDefaultDialer(activity)) {
                    PermissionChecker2.requestDefaultDialer(activity, 2001);
                } else {
                    applyCallShow();
                }
            } else {
                // Without default-dialer support, the whole permission flow is handed to the
                // activity.
                activity.checkPermissionAndSetCallshow(false);
            }
        }
    }

    @Override
    public void onSelect(int type, int level) {
    }

    /**
     * A static entry point so that RepairResultCallback can reach the private applyCallShow.
     */
    public static void callApplyCallShow(GuideDialogClickListener guideDialogClickListener) {
        guideDialogClickListener.applyCallShow();
    }

    /**
     * Repeats onClick's state reset, then calls checkPermissionAndSetCallshow(false) before
     * clearing guideSetCallShow and showing the current video.
     */
    private void applyCallShow() {
        AppConfig.forceShowGuide = false;
        activity.mGuideDialog.dismiss();
        activity.setPeopleType = 24;
        activity.setType = 13;
        activity.checkPermissionAndSetCallshow(false);
        AppConfig.guideSetCallShow = false;
        if (activity.mCurrentVideoInfoBean != null) {
            activity.setCallShowInView(3, activity.mCurrentVideoInfoBean.getVid());
        }
    }
}
