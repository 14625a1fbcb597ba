/*
 * Service that shows permission-setup guidance as system overlay windows: a full-screen permission
 * dialog, a step-guide banner at the top and a small tip at the bottom right, each a
 * SystemFloatWindow. A start intent carrying a PermiStepBean list and a nonzero permissionType
 * shows the dialog and step guide, creating them when needed, and restarts a 25-second timer that
 * stops the service. Closing the dialog swaps it for the tip, and tapping the tip swaps back.
 * Home, Recents or the tip's close button stop the service, and onDestroy dismisses all three
 * windows. The window handles are static and shared through the static getters and setters.
 */
package com.velrerel.call.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.view.widget.PermiHandShowDialogView;
import com.velrerel.call.view.widget.PermiHandShowTipView;
import com.velrerel.call.view.widget.PermiHandStepTipView;
import com.quatatec.ailaidian.BaseApp;

import app.call.core.util.Logger;
import com.app.core.ui.window.FloatWindow;
import com.app.core.ui.window.SystemFloatWindow;

import java.util.List;

public class StepTipService extends Service {
    /**
     * Content views are instance fields while their windows are static fields. onStartCommand
     * checks the static window to decide whether to create a new one or reshow the old one.
     */
    public PermiHandShowDialogView permissionView;//权限弹窗
    public static FloatWindow permissionDialog;//权限弹窗
    public PermiHandStepTipView stepGuideView;//步骤引导浮窗
    public static FloatWindow stepGuideDialog;//步骤引导浮窗
    /**
     * Same window as stepGuideDialog; createStepGuideDialog stores it here and returns it.
     */
    public FloatWindow stepGuideWindow;
    public PermiHandShowTipView showTipView;//权限引导提示
    public static FloatWindow showTipDialog;//权限引导提示
    /**
     * Taken from the start intent; a value of 0 makes onStartCommand do nothing.
     */
    public int permissionType;
    public SystemDialogReceiver systemDialogReceiver;
    /**
     * Extra key and reason values that the system puts on ACTION_CLOSE_SYSTEM_DIALOGS.
     * SystemDialogReceiver stops the service for the Home and Recents reasons only.
     */
    public static final String REASON_KEY = "reason";
    public static final String REASON_HOME = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";
    /**
     * Posted on the main handler as a timeout. It is removed before each repost and in
     * dismissAllDialogs, so at most one stop is pending.
     */
    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("ldvideo", "service onCreate");
        systemDialogReceiver = new SystemDialogReceiver();
        // Registered for the whole service lifetime, so pressing Home or Recents closes the
        // overlays.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(systemDialogReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay windows and the pending timeout before the receiver is unregistered.
        dismissAllDialogs();
        super.onDestroy();
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("ldvideo", "service onStartCommand");
        // Intents without the step list, or with permissionType 0, leave the windows as they are.
        if (intent.getSerializableExtra("PermiStepBean") != null) {
            permissionType = intent.getIntExtra("permissionType", 0);
            if (permissionType != 0) {
                //显示权限设置弹窗
                if (permissionDialog == null) {
                    permissionDialog = createPermissionDialog(this);
                } else {
                    // Reuse path: passes the new type to the existing view, shows the dialog again
                    // and hides the tip, matching the swap done by the close listener.
                    if(permissionView != null){
                        permissionView.setPermissionKey(permissionType);
                    }
                    permissionDialog.show();
                    if (showTipDialog != null) {
                        showTipDialog.dismiss();
                    }
                }

                //显示步骤引导浮窗
                List<PermiStepBean> stepList = (List<PermiStepBean>) intent.getSerializableExtra("PermiStepBean");
                if (stepGuideDialog == null) {
                    stepGuideDialog = createStepGuideDialog(this, stepList);
                }
                // Covers the reuse case; on first creation createStepGuideDialog has already set
                // the list.
                updateStepGuideData(stepList);
                // Restarts the 25,000 ms timeout, so each new start request gives the overlays
                // another 25 seconds before stopSelf.
                BaseApp.getMainHandler().removeCallbacks(stopRunnable);
                BaseApp.getMainHandler().postDelayed(stopRunnable, 25000);
            }
        }
        return START_NOT_STICKY;
    }

    public class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                if (REASON_HOME.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
                    stopSelf();
                }
            }
        }
    }

    private void updateStepGuideData(List<PermiStepBean> stepList) {
        if (stepGuideView != null) {
            stepGuideView.setData(stepList);
        }
    }

    /**
     * 创建权限设置弹窗
     */
    private FloatWindow createPermissionDialog(Context context) {
        // Builds the full-screen dialog window and shows it at once; the caller stores the result
        // in the static permissionDialog. Its close listener shows the tip, creating it on first
        // use, and then dismisses the dialog. It goes through the static accessors so it acts on
        // the current windows.
        FloatWindow tipDialog = new SystemFloatWindow(context);
        if (permissionView == null) {
            permissionView = new PermiHandShowDialogView(context);
        }
        permissionView.setOnClickListener(new PermiHandShowDialogView.CloseListener() {
            @Override
            public void onClose() {
                if (getShowTipDialog() != null) {
                    getShowTipDialog().show();
                } else {
                    setShowTipDialog(createShowTipDialog(StepTipService.this));
                }
                if (getPermissionDialog() != null) {
                    getPermissionDialog().dismiss();
                }
            }
        });
        permissionView.setPermissionKey(permissionType);
        tipDialog.setContentView(permissionView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From O onward, TYPE_APPLICATION_OVERLAY is the overlay type apps may use; older versions
        // use TYPE_PHONE. Both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // NOT_FOCUSABLE leaves key input, including Back, with the app underneath. NOT_TOUCH_MODAL
        // passes touches outside the window's bounds through, though at MATCH_PARENT size the
        // window covers the screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        tipDialog.setLayoutParams(layoutParams);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * 创建步骤引导浮窗
     */
    private FloatWindow createStepGuideDialog(Context context, List<PermiStepBean> stepList) {
        // Stores the window in the instance field and returns it, so the caller can keep it in the
        // static stepGuideDialog.
        Logger.debug("ldvideo", "创建引导步骤浮窗");
        stepGuideWindow = new SystemFloatWindow(context);
        if (stepGuideView == null) {
            stepGuideView = new PermiHandStepTipView(context);
        }
        stepGuideView.setData(stepList);
        stepGuideWindow.setContentView(stepGuideView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // Unlike the other two windows this adds NOT_TOUCHABLE, so every touch passes through to
        // the screen beneath and the banner only displays the steps.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        stepGuideWindow.setLayoutParams(params);
        stepGuideWindow.show();
        return stepGuideWindow;
    }

    /**
     * 创建权限引导提示弹窗
     */
    private FloatWindow createShowTipDialog(Context context) {
        // Builds the small tip window anchored at the bottom right and shows it. Closing the tip
        // stops the whole service. Tapping it hides the tip and brings back the permission dialog,
        // creating the dialog if it was cleared.
        FloatWindow tipDialog = new SystemFloatWindow(context);
        if (showTipView == null) {
            showTipView = new PermiHandShowTipView(context);
        }
        showTipView.setOnClickListener(new PermiHandShowTipView.TipListener() {
            @Override
            public void onClose() {
                stopSelf();
            }

            @Override
            public void onTipClick() {
                if (getShowTipDialog() != null) {
                    getShowTipDialog().dismiss();
                }
                if (getPermissionDialog() != null) {
                    getPermissionDialog().show();
                } else {
                    setPermissionDialog(createPermissionDialog(StepTipService.this));
                }
            }
        });
        tipDialog.setContentView(showTipView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        tipDialog.setLayoutParams(layoutParams);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * Also cancels the pending timeout. Nulling the static windows makes the next start request
     * build new ones.
     */
    public void dismissAllDialogs() {
        BaseApp.getMainHandler().removeCallbacks(stopRunnable);
        if (stepGuideDialog != null) {
            stepGuideDialog.dismiss();
            stepGuideDialog = null;
        }
        if (showTipDialog != null) {
            showTipDialog.dismiss();
            showTipDialog = null;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Returns its argument so a caller can set the window and use it in one expression.
     */
    public static FloatWindow setShowTipDialog(FloatWindow showTipDialog) {
        StepTipService.showTipDialog = showTipDialog;
        return showTipDialog;
    }

    public static FloatWindow getShowTipDialog() {
        return showTipDialog;
    }

    public static FloatWindow setPermissionDialog(FloatWindow permissionDialog) {
        StepTipService.permissionDialog = permissionDialog;
        return StepTipService.permissionDialog;
    }

    public static FloatWindow getPermissionDialog() {
        return permissionDialog;
    }

}
