package com.velrerel.accessibility.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * OPPO variant. ColorOS reports neither lock-screen display nor background start, so the flags
 * stored after an automatic fix decide; everything else is left to CheckBase.
 */
public class CheckOppo extends CheckBase {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckOppo(Context context) {
        super(context);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return super.checkPermission(code);
        }
        switch (code) {
            case OP_CODE_32:
                return isScreenLockDisplayAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
            case OP_CODE_100:
                return isBackgroundStartAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
            default:
                return super.checkPermission(code);
        }
    }
}
