package com.quatatec.zuilaidian.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs of the zuilaidian screens.
 */
public class DialogUtils {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Asks before changing the call page: only the default phone app replaces the system call
     * page, and that is chosen in the system's default apps settings, which confirming opens.
     */
    public static void showConfirmDialog(Activity activity, OnConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("来电页面")
                .setMessage("替换系统来电页面需要把本应用设为默认电话应用，是否前往系统设置修改？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                    listener.onConfirm();
                })
                .show();
    }
}
