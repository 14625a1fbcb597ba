package com.velrerel.accessibility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AccessibilityUtil {
    public static boolean isAccessibilityServiceAlive(Context context) {
        try {
            // The expected entry is "<package>/<fully qualified service class>". It must equal one
            // list entry exactly.
            String packageServiceName = new StringBuilder(String.valueOf(context.getPackageName())).append("/").append(CommonAccessibilityService.class.getName()).toString();
            // The setting is a colon-separated list. It is null or empty when no service is
            // enabled.
            String serviceName = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
            if (TextUtils.isEmpty(serviceName)) {
                return false;
            }
            String[] service = serviceName.split(":");
            if (service == null) {
                return false;
            }
            if (service.length <= 0) {
                return false;
            }
            int N = service.length;
            for (int i = 0; i < N; i++) {
                if (!(TextUtils.isEmpty(service[i]) || !service[i].equals(packageServiceName))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void startAccessibilityActivity(Context context) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        intent.addFlags(1954545664);
        context.startActivity(intent);
    }

    /**
     * Opens the accessibility settings in the caller's task, so the result comes back under
     * requestCode when the user returns.
     */
    public static void startAccessibilityActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("android.settings.ACCESSIBILITY_SETTINGS"), requestCode);
    }

    public static void autoStartPermission(Context context) {
        if (!isAccessibilityServiceAlive(context)) {
            startAccessibilityActivity(context);
        } else {
            CommonAccessibilityService.prepareForAutoEnableFunction();
        }
    }

    public static boolean isModifySystemSetting() {
        // Settings.System.canWrite exists from API 23 on. The short-circuit keeps it from being
        // called earlier, and older versions report false.
        return Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(PermissionRequestMgr.getContext());
    }

    public static boolean isNotificationListenersEnabled() {
        String pkgName = PermissionRequestMgr.getContext().getPackageName();
        String flat = Settings.Secure.getString(PermissionRequestMgr.getContext().getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Malformed entries unflatten to null and are skipped. Only the package is
                // compared, so any listener of this app counts.
                ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean getAppOps() {
        try {
            Object ops = PermissionRequestMgr.getContext().getSystemService("appops");
            if (ops == null) {
                return false;
            }
            // checkOp is looked up by its (int, int, String) signature. Any reflection failure
            // lands in the catch and yields false.
            Method method = ops.getClass().getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            if (method == null) {
                return false;
            }
            // Op 24 checked for the calling uid; 0 means allowed
            int i = ((Integer) method.invoke(ops, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), PermissionRequestMgr.getContext().getPackageName()})).intValue();
            if (i == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
