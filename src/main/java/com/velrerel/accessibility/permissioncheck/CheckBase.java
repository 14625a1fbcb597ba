/*
 * Reports whether this app holds a capability named by an int operation code, using 0 for granted,
 * -1 for denied and -2 for unsupported. checkPermission switches on the code and routes it to one
 * check: a runtime permission lookup, an app-op query made by reflection, a Settings check on M
 * and later, or a PermissionHelper test. The checks read the context kept by the constructor,
 * which stays null before KitKat. checkPermission answers granted on those versions before any
 * check runs. Two further methods read flags stored in preferences rather than asking the system.
 */
package com.velrerel.accessibility.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.util.PermissionHelper;
import com.velrerel.accessibility.util.preference.PreferencesUtils;
import com.velrerel.accessibility.util.device.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckBase {

    /**
     * Each constant is a single bit whose name gives its decimal value, so FLAG_16384 is 0x4000.
     */
    public static final class PermissionFlags {
        public static final int FLAG_128 = 0x80;
        public static final int FLAG_16 = 0x10;
        public static final int FLAG_16384 = 0x4000;
        public static final int FLAG_16777216 = 0x1000000;
        public static final int FLAG_2 = 2;
        public static final int FLAG_2097152 = 0x200000;
        public static final int FLAG_262144 = 0x40000;
        public static final int FLAG_32 = 0x20;
        public static final int FLAG_32768 = 0x8000;
        public static final int FLAG_4096 = 0x1000;
        public static final int FLAG_512 = 512;
        public static final int FLAG_524288 = 0x80000;
        public static final int FLAG_64 = 0x40;
        public static final int FLAG_67108864 = 0x4000000;
        public static final int FLAG_8192 = 0x2000;
        public static final int FLAG_8388608 = 0x800000;
        public static final int FLAG_131072 = 0x20000;
        public static final int FLAG_33554432 = 0x2000000;
        public static final int FLAG_1048576 = 0x100000;
        public static final int FLAG_134217728 = 0x8000000;
        public static final int FLAG_4194304 = 0x400000;
    }

    /**
     * Set only when the constructor runs on KitKat or later. While it is null,
     * checkPermissionString answers STATUS_UNSUPPORTED.
     */
    public Context context = null;

    /**
     * Operation codes accepted by checkPermission. Some are named after the permission they map
     * to, others only by number. OP_CODE_1_ALT and OP_READ_PHONE_STATE are both 1, so one switch
     * can use only one of them.
     */
    public static final int OP_READ_CALENDAR = 27;
    public static final int OP_WRITE_CALENDAR = 28;
    public static final int OP_CAMERA = 29;
    public static final int OP_RECORD_AUDIO = 30;
    public static final int OP_CODE_32 = 32;
    public static final int OP_WRITE_SETTINGS = 31;
    public static final int OP_CHANGE_NETWORK_STATE= 33;
    public static final int OP_CHANGE_WIFI_STATE = 34;
    public static final int OP_BLUETOOTH = 35;
    public static final int OP_CODE_36 = 36;
    public static final int OP_CODE_37 = 37;
    public static final int OP_CODE_38 = 38;
    public static final int OP_CODE_39 = 39;
    public static final int OP_CODE_40 = 40;
    public static final int OP_GET_ACCOUNTS = 44;
    public static final int OP_CODE_100 = 100;
    /**
     * 0 and -1 equal PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED. Because of that, a
     * result from checkCallingOrSelfPermission can be returned unchanged.
     */
    public static final int STATUS_GRANTED = 0;
    public static final int STATUS_DENIED = -1;
    public static final int STATUS_UNSUPPORTED = -2;
    public static final int OP_READ_PHONE_STATE = 1;
    public static final int OP_CODE_1_ALT = 1;
    public static final int OP_WRITE_EXTERNAL_STORAGE = 2;
    public static final int OP_CODE_4 = 4;
    public static final int OP_CODE_5 = 5;
    public static final int OP_POST_NOTIFICATION = 8;
    public static final int OP_PROCESS_OUTGOING_CALLS = 9;
    public static final int OP_CALL_PHONE = 10;
    public static final int OP_READ_CALL_LOG = 11;
    public static final int OP_WRITE_CALL_LOG = 12;
    public static final int OP_CODE_13 = 13;
    public static final int OP_READ_SMS = 14;
    public static final int OP_CODE_15 = 15;
    public static final int OP_SEND_SMS = 16;
    public static final int OP_CODE_17 = 17;
    public static final int OP_CODE_18 = 18;
    public static final int OP_CODE_19 = 19;
    public static final int OP_CODE_20 = 20;
    public static final int OP_READ_CONTACTS = 21;
    public static final int OP_CODE_22 = 22;
    public static final int OP_CODE_23 = 23;
    public static final int OP_ACCESS_FINE_LOCATION = 24;
    public static final int OP_INSTALL_SHORTCUT = 26;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckBase(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.context = context;
        }
    }

    /**
     * Codes 4 and 100 are unsupported by name, and so is any code without a case, such as 32. Some
     * pairs share a check: 22 and 23 both test WRITE_CONTACTS, and 12 and 13 both test
     * WRITE_CALL_LOG.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int code) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return STATUS_GRANTED;
        }
        switch (code) {
            case OP_READ_SMS: // 14
                return checkPermissionString(android.Manifest.permission.READ_SMS);
            case OP_SEND_SMS: // 16
                return checkPermissionString(android.Manifest.permission.SEND_SMS);
            case OP_READ_CONTACTS: // 21
                return checkPermissionString(android.Manifest.permission.READ_CONTACTS);
            case OP_CODE_22:
            case OP_CODE_23:
                return checkPermissionString(android.Manifest.permission.WRITE_CONTACTS);
            case OP_ACCESS_FINE_LOCATION: // 24
                return checkPermissionString(android.Manifest.permission.ACCESS_FINE_LOCATION);
            case OP_POST_NOTIFICATION: // 8
                // Notification posting has no runtime permission to look up, so it is read from
                // app ops.
                return checkNotificationOp();
            case OP_CODE_4:
                return STATUS_UNSUPPORTED;
            case OP_READ_PHONE_STATE: // 1
                return checkPermissionString(android.Manifest.permission.READ_PHONE_STATE);
            case OP_WRITE_EXTERNAL_STORAGE: // 2
                return checkPermissionString(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case OP_CALL_PHONE: // 10
                return checkPermissionString(android.Manifest.permission.CALL_PHONE);
            case OP_READ_CALL_LOG: // 11
                return checkPermissionString(android.Manifest.permission.READ_CALL_LOG);
            case OP_WRITE_CALL_LOG: // 12
            case OP_CODE_13:
                return checkPermissionString(android.Manifest.permission.WRITE_CALL_LOG);
            case OP_PROCESS_OUTGOING_CALLS: // 9
                return checkPermissionString(android.Manifest.permission.PROCESS_OUTGOING_CALLS);
            case OP_READ_CALENDAR: //27
                return checkPermissionString(android.Manifest.permission.READ_CALENDAR);
            case OP_WRITE_CALENDAR: // 28
                return checkPermissionString(android.Manifest.permission.WRITE_CALENDAR);
            case OP_CAMERA: // 29
                return checkPermissionString(android.Manifest.permission.CAMERA);
            case OP_RECORD_AUDIO: // 30
                return checkPermissionString(android.Manifest.permission.RECORD_AUDIO);
            case OP_BLUETOOTH: // 35
                return checkPermissionString(android.Manifest.permission.BLUETOOTH);
            case OP_WRITE_SETTINGS: // 31
                return checkWriteSettingsPermission();
            case OP_CHANGE_WIFI_STATE: // 34
                return checkPermissionString(android.Manifest.permission.CHANGE_WIFI_STATE);
            case OP_CHANGE_NETWORK_STATE: // 33
                return checkPermissionString(android.Manifest.permission.CHANGE_NETWORK_STATE);
            case OP_INSTALL_SHORTCUT: // 26
                return checkPermissionString("com.android.launcher.permission.INSTALL_SHORTCUT");
            case OP_GET_ACCOUNTS: // 44
                return checkPermissionString(android.Manifest.permission.GET_ACCOUNTS);
            case OP_CODE_100:
                return STATUS_UNSUPPORTED;
            // These helper-backed codes (36 to 40 and 5) always answer only granted or denied,
            // never unsupported.
            case OP_CODE_36:
                if (!PermissionHelper.isBackgroundPermissionGranted(
                        context)) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
            case OP_CODE_37:
                if (!PermissionHelper.isNotificationListenerEnabled(
                        context, "")) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
            case OP_CODE_38:
                if (!PermissionHelper.hasUsageStatsPermission(
                        context)) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
            case OP_CODE_39:
                if (!PermissionHelper.hasAccessibilityEnabled(
                        context)) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
            case OP_CODE_40:
                if (!PermissionHelper.canDrawOverlays(context)) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
            case OP_CODE_5:
                if (!PermissionHelper.canShowFloatWindow(context)) {
                    return STATUS_DENIED;
                }
                return STATUS_GRANTED;
        }
        return STATUS_UNSUPPORTED;
    }

    /**
     * Looks up the named static op constant on the app-ops manager's class. It then calls
     * checkOperation on that manager's private inner service with the op code, this app's uid and
     * its package name. Up to JELLY_BEAN_MR2 it returns true without checking. Any reflective or
     * lookup failure, including an unknown field name in op, returns false.
     */
    public static boolean checkAppOp(final Context context, final String op) {
        if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        } else {
            try {
                // The uid comes from this app's own ApplicationInfo, so the query is always about
                // the calling package.
                final int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES).uid;

                // The app-ops checks are not public API, so they are reached via reflection
                final Object opsObj = context.getSystemService(Context.APP_OPS_SERVICE);
                final Class<?> opsClass = Class.forName(opsObj.getClass().getName());
                // checkOperation is not exposed on the manager itself, so the private service
                // field is opened first.
                final Field opsService = opsClass.getDeclaredField("mService");
                opsService.setAccessible(true);
                final Object opsInService = opsService.get(opsObj);
                final Class<?> opsInSvcClass = Class.forName(
                        opsInService.getClass().getName());
                final Method opsMethod = opsInSvcClass.getDeclaredMethod("checkOperation",
                        Integer.TYPE, Integer.TYPE, String.class);
                opsMethod.setAccessible(true);

                final Field opsFieldVal = opsClass.getDeclaredField(op);
                opsFieldVal.setAccessible(true);
                // Static field, so no instance is given
                final int accessFineLocation = opsClass.getDeclaredField(op).getInt(null);

                final Object ret = opsMethod.invoke(opsInService, accessFineLocation, uid,
                        context.getPackageName());

                // 0 is the app-ops allowed mode, so every other mode counts as not allowed.
                return "0".equals(ret.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns 1 for allowed, 0 for not allowed, and -1 (STATUS_DENIED) as the default and on
     * failure. Only the pre-KitKat branch ever changes the result.
     */
    public int checkOverlayStatus(Context con) {
        int result = STATUS_DENIED;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            int retval;
            try {
                final Object opsObj = con.getSystemService(Context.APP_OPS_SERVICE);
                final Method opsMethod = opsObj.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE,
                        String.class);
                // Binder.getCallingUid() supplies the uid, so the answer concerns whichever
                // process is calling.
                retval = (Integer) opsMethod.invoke(opsObj, 24, Binder.getCallingUid(),
                        con.getPackageName());
                // Mode 3 counts as allowed only when SYSTEM_ALERT_WINDOW is also granted. Mode 3
                // without that permission falls through to the mapping below and yields 0.
                if ((3 == retval) && (con.checkCallingOrSelfPermission(
                        android.Manifest.permission.SYSTEM_ALERT_WINDOW) ==
                        PackageManager.PERMISSION_GRANTED)) {
                    return 1;
                }
            } catch (Throwable e) {
                // Any failure in the reflective call, including a missing checkOp method, gives
                // -1.
                return STATUS_DENIED;
            }
            // Trace: a mode of 0 gives 1, and any other mode gives 0.
            result = (retval == 0) ? 1 : 0;
        } else if (isMiui()) {
            ApplicationInfo possibleMiuiApplicationInfo = null;
            try {
                possibleMiuiApplicationInfo =
                        con.getPackageManager().getApplicationInfo(con.getPackageName(), 0);
            } catch (Throwable e) {
            }
            if (possibleMiuiApplicationInfo != null) {
                int flags = possibleMiuiApplicationInfo.flags;
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private int checkOverlayPermission() {
        // Only a 0 from checkOverlayStatus denies here; 1 and -1 both pass on. From M onward,
        // Settings.canDrawOverlays decides.
        if (checkOverlayStatus(context) == 0) {
            return STATUS_DENIED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.canDrawOverlays(context)) {
            return STATUS_DENIED;
        }

        return STATUS_GRANTED;
    }

    private int checkNotificationOp() {
        // This returns 0 rather than STATUS_GRANTED, but the two have the same value.
        if (checkAppOp(context, "OP_POST_NOTIFICATION")) {
            return 0;
        } else {
            return STATUS_DENIED;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private int checkWriteSettingsPermission() {
        // Before M there is no user-granted write-settings switch, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(context)) {
            return STATUS_DENIED;
        }
        return 0;
    }

    /**
     * With no context this answers unsupported. Before M, manifest permissions are granted at
     * install, so granted is returned. From M onward, the platform's 0 or -1 is passed through.
     */
    private int checkPermissionString(String permission) {
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return STATUS_GRANTED;
            } else {
                return (context.checkCallingOrSelfPermission(permission));
            }
        } else {
            return STATUS_UNSUPPORTED;
        }
    }

    public boolean isMiui() {
        // The second argument is the value used when the property is absent.
        String miuiVersionName = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        if (TextUtils.isEmpty(miuiVersionName))
            return false;
        // True only when the property reads V5, ignoring case. Any other value, an empty one
        // included, gives false.
        if (miuiVersionName.equalsIgnoreCase("V5"))
            return true;

        return false;
    }

    /**
     * Reads a stored flag through PermissionRequestMgr's context rather than asking the system.
     * The answer is false until "start_bg_activity" has been saved as true.
     */
    public boolean isBackgroundStartAllowed(Context ctx) {
        return PreferencesUtils.getInstance(PermissionRequestMgr.getContext()).getBoolean("start_bg_activity",
                false);
    }

    /**
     * Reads the stored "screen_lock_display" flag, which defaults to false, in the same way as
     * isBackgroundStartAllowed.
     */
    public boolean isScreenLockDisplayAllowed(Context ctx) {
        return PreferencesUtils.getInstance(PermissionRequestMgr.getContext()).getBoolean("screen_lock_display", false);
    }
}
