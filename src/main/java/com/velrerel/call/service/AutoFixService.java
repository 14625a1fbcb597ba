/*
 * Shows a floating permission-repair window from a started service. The window is kept in the
 * static sDialog, so the lookup, show and dismiss calls all act on one shared window.
 * onStartCommand builds it once with an AutoPermissionView and shows it. isLive is true from the
 * first start command until the service is destroyed. Closing the view dismisses the window,
 * clears sDialog and stops the service, and onDestroy then runs the same dismissal.
 */
package com.velrerel.call.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrerel.call.view.activity.RepairToolActivity;
import com.velrerel.call.view.widget.AutoPermissionView;

import app.call.core.util.Logger;
import com.app.core.ui.window.SystemFloatWindow;
import com.app.core.ui.window.FloatWindow;

public class AutoFixService extends Service {
    public static FloatWindow sDialog = null;
    public AutoPermissionView permissionView;
    public static FloatWindow getDialog() {
        return sDialog;
    }
    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    public static FloatWindow setDialog(FloatWindow dialog){
        return sDialog = dialog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("devTest", "service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        isLive = false;
        Logger.info("devtest", "isLive = false");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("devTest", "service onStartCommand");
        if(sDialog == null){
            sDialog = createDialog(this);
        }
        if (sDialog != null) {
            sDialog.show();
        }
        isLive = true;
        // START_NOT_STICKY: a process kill does not restart the service, so the window reappears
        // only after a new start command.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static boolean isLive = false;

    private FloatWindow createDialog(Context context) {
        Logger.debug("devTest", "创建修复权限进程");
        if (sDialog == null) {
            sDialog = new SystemFloatWindow(context);
        }
        if (permissionView == null) {
            permissionView = new AutoPermissionView(context);
        }
        // When RepairToolActivity asks for it, the view is hidden but still set as the content,
        // which leaves an empty window.
        if(RepairToolActivity.isHideAutoServiceView){
            permissionView.setVisibility(View.GONE);
        }
        permissionView.setOnActionClickListener(new AutoPermissionView.ActionListener() {
            @Override
            public void onClose() {
                // Clearing sDialog makes the next start command build a fresh window.
                if(getDialog() != null) {
                    getDialog().dismiss();
                    setDialog(null);
                }
                stopSelf();
            }

            @Override
            public void onAction() {

            }
        });
        if (sDialog != null) {
            sDialog.setContentView(permissionView);
        }
        return sDialog;
    }
}
