/*
 * Reports whether several permission-related states hold, returning 0 when granted and a negative
 * code (-1 or -2) otherwise. Instance checks use the context passed to the constructor, which
 * stays null below API 19. The static checks take their context from PermissionRequestMgr instead.
 * The notification check scans the secure setting listing enabled listeners for this app's
 * package. The overlay check calls the app-ops checkOp method through reflection.
 */
package com.velrerel.accessibility.check;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.util.PermissionHelper;

import java.lang.reflect.Method;

/**
 * 权限校验
 */
public class Checker {
    public Context context;

    public Checker(Context context) {
        // Below API 19 the context is left null, so checkCallingOrSelfPermission then returns -2.
        if (Build.VERSION.SDK_INT >= 19) {
            this.context = context;
        }
    }

    public int checkPermission(int permission) {
        // Maps PermissionHelper's result: 3 becomes 0, and any other value becomes -1.
        return PermissionHelper.checkPermission(context, permission, 3) == 3 ? 0 : -1;
    }

    private int checkCallingOrSelfPermission(String permission) {
        if (context == null) {
            return -2;
        }
        // Before API 23 permissions are granted at install time, so 0 is returned without querying
        // the context.
        if (Build.VERSION.SDK_INT < 23) {
            return 0;
        }
        return context.checkCallingOrSelfPermission(permission);
    }

    private int checkManageWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
            return -1;
        }
        return 0;
    }

    /**
     * 检查本应用的通知监听服务是否已启用
     */
    public static int checkNotificationListeners() {
        String packageName = PermissionRequestMgr.getContext().getPackageName();
        String flat = Settings.Secure.getString(PermissionRequestMgr.getContext().getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            // The setting holds colon-separated flattened component names; entries that fail to
            // parse give null and are skipped.
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        return 0;
                    }
                }
            }
        }
        // Reached when the setting is empty or no entry belongs to this package.
        return -2;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static int checkFloatWindow() {
        try {
            Object systemService = PermissionRequestMgr.getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (systemService == null) {
                return -2;
            }
            // AppOpsManager.checkOp(int, int, String) via reflection; op 24 is the system alert window op
            Class opsClass = systemService.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = opsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return -2;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside a binder call, Binder.getCallingUid returns this process's own uid.
            args[1] = Integer.valueOf(Binder.getCallingUid());
            args[2] = PermissionRequestMgr.getContext().getPackageName();
            int mode = ((Integer) method.invoke(systemService, args)).intValue();
            return mode == AppOpsManager.MODE_ALLOWED ? 0 : -2;
        } catch (Exception ex) {
            // Any reflection or invocation failure falls through to the -2 below.
            ex.printStackTrace();
        }
        return -2;
    }
}
