package com.velrerel.accessibility.permissioncheck;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * MIUI variant. Auto start, lock-screen display and background start are MIUI's own app ops;
 * where MIUI does not answer, the flags stored after an automatic fix decide.
 */
public class CheckXiaomi extends CheckBase {
    public static final int OP_AUTO_START = 10008;
    public static final int OP_SHOW_WHEN_LOCKED = 10020;
    public static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckXiaomi(Context context) {
        super(context);
    }

    /**
     * The MIUI op's mode as STATUS_GRANTED or STATUS_DENIED; STATUS_UNSUPPORTED when the system
     * does not know the op.
     */
    private int checkMiuiOp(int op) {
        try {
            AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(aom, op, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED ? STATUS_GRANTED : STATUS_DENIED;
        } catch (Exception e) {
            return STATUS_UNSUPPORTED;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context == null) {
            return super.checkPermission(code);
        }
        int result;
        switch (code) {
            case OP_CODE_4:
                return checkMiuiOp(OP_AUTO_START);
            case OP_CODE_32:
                result = checkMiuiOp(OP_SHOW_WHEN_LOCKED);
                if (result == STATUS_UNSUPPORTED) {
                    return isScreenLockDisplayAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
                }
                return result;
            case OP_CODE_100:
                result = checkMiuiOp(OP_BACKGROUND_START_ACTIVITY);
                if (result == STATUS_UNSUPPORTED) {
                    return isBackgroundStartAllowed(context) ? STATUS_GRANTED : STATUS_DENIED;
                }
                return result;
            default:
                return super.checkPermission(code);
        }
    }
}
