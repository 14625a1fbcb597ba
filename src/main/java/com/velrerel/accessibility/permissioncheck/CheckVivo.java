package com.velrerel.accessibility.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.velrerel.accessibility.util.device.VivoHelper;

/**
 * vivo variant. Lock-screen display and background start are read from the vivo permission
 * providers; everything else is left to CheckBase.
 */
public class CheckVivo extends CheckBase {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckVivo(Context context) {
        super(context);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context == null) {
            return super.checkPermission(code);
        }
        switch (code) {
            case OP_CODE_32:
                return VivoHelper.isLockedScreenActionAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
            case OP_CODE_100:
                return VivoHelper.isBackgroundActivityAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
            default:
                return super.checkPermission(code);
        }
    }
}
