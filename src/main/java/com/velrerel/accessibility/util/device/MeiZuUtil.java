package com.velrerel.accessibility.util.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.util.RomUtils;

public class MeiZuUtil {

    public static boolean isFlyme() {
        return RomUtils.getRomName_().contains("Flyme");
    }

    /**
     * True on Flyme when the app op can be queried for this app, i.e. the ROM has that switch.
     * Any other ROM, or an op the system does not know, gives false.
     */
    public static boolean checkOp(int op) {
        if (!isFlyme()) {
            return false;
        }
        try {
            Context context = PermissionRequestMgr.getContext();
            AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            aom.getClass().getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(aom, op, Binder.getCallingUid(), context.getPackageName());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
