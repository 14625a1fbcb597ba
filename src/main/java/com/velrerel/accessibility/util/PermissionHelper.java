/*
 * Maps numeric permission codes to checks; checkPermission reports 3 for granted, 2 for not
 * granted, or the caller's default for codes it does not evaluate. A lazily created singleton
 * picks a vendor-specific CheckBase by manufacturer. The special, background and zen checks
 * delegate to it and treat a result of 0 as granted. Other codes use platform APIs directly:
 * overlay and write-settings permissions, notification access, usage stats, default dialer and
 * accessibility state.
 */
package com.velrerel.accessibility.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.permissioncheck.CheckBase;
import com.velrerel.accessibility.permissioncheck.CheckHuawei;
import com.velrerel.accessibility.permissioncheck.CheckOppo;
import com.velrerel.accessibility.permissioncheck.CheckVivo;
import com.velrerel.accessibility.permissioncheck.CheckXiaomi;
import com.velrerel.accessibility.util.preference.PreferencesUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PermissionHelper {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PermissionHelper sInstance = null;

    public CheckBase mCheckBase;

    /**
     * Uses whatever context PermissionRequestMgr holds at construction; the singleton keeps the
     * chosen CheckBase for the life of the process.
     */
    public PermissionHelper() {
        Context context = PermissionRequestMgr.getContext();

        // The lowercased manufacturer is matched by substring in this order, e.g. BBK or vivo both
        // select CheckVivo; any unmatched manufacturer gets the generic CheckBase.
        String m = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        if (m.contains("huawei")) {
            mCheckBase = new CheckHuawei(context);
        }
        else if (m.contains("oppo")) {
            mCheckBase = new CheckOppo(context);
        }
        else if (m.contains("vivo") || m.contains("bbk")) {
            mCheckBase = new CheckVivo(context);
        }
        else if (m.contains("xiaomi")) {
            mCheckBase = new CheckXiaomi(context);
        }
        else {
            mCheckBase = new CheckBase(context);
        }
    }

    /**
     * 检查对应权限的状态：3 已授权，2 未授权，其余情况返回defaultVal
     */
    public static int checkPermission(final Context context, int permission, int defaultVal) {
        switch (permission) {
            case 1:
                return canShowFloatWindow(context) ? 3 : 2;

            case 2:
                // An empty package name makes the listener check use this app's own package.
                return isNotificationListenerEnabled(context, /* packageName */ "") ? 3 : 2;

            case 3:
                // Preferences are refreshed first because hasZenPermission can fall back to a
                // stored flag.
                PreferencesUtils.getInstance(context).refresh(context);
                return hasZenPermission() ? 3 : 2;

            case 4:
                return hasUsageStatsPermission(context) ? 3 : 2;

            case 5:
                // Code 5 is never evaluated here; the caller's default is returned unchanged.
                return defaultVal;

            case 10:
                return areNotificationsEnabled2(context) ? 3 : 2;

            case 11:
                return isShortcutPermissionGranted() ? 3 : 2;

            case 12:
                return hasAccessibilityEnabled(context) ? 3 : 2;

            case 13:
                // On API 23 and later code 13 returns the default; below 23 canDrawOverlays
                // returns true, so code 13 always yields 3 there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return defaultVal;
                }
                return canDrawOverlays(context) ? 3 : 2;

            case 31:
                return canWriteSettings(context) ? 3 : 2;

            case 32:
                PreferencesUtils.getInstance(context).refresh(context);
                return isBackgroundPermissionGranted(context) ? 3 : 2;

            case 100:
                return isSpecialPermissionGranted() ? 3 : 2;

            case 101:
                return isDefaultDialer(context) ? 3 : 2;

            case 1011:
                return isDefaultDialerLegacy(context) ? 3 : 2;

            default:
                break;
        }
        return defaultVal;
    }

    public static PermissionHelper getInstance() {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second read stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (PermissionHelper.class) {
                if (sInstance == null)
                    sInstance = new PermissionHelper();
            }
        }
        return sInstance;
    }

    /**
     * 是否是默认的电话应用
     */
    public static boolean isDefaultDialer(Context context) {
        // Below API 23 the app is never reported as the default dialer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        TelecomManager tm = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
        if (tm == null) {
            return false;
        }

        // With the package name on the left, a null default dialer package compares as false
        // instead of throwing.
        return context.getPackageName()
                .equals(tm.getDefaultDialerPackage());
    }

    /**
     * Same body as isDefaultDialer, so codes 101 and 1011 give identical results.
     */
    public static boolean isDefaultDialerLegacy(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        TelecomManager tm = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
        if (tm == null) {
            return false;
        }

        return context.getPackageName()
                .equals(tm.getDefaultDialerPackage());
    }


    /**
     * 是否已经授权了通知辅助功能
     */
    public static boolean isNotificationListenerEnabled(Context context, String packageName) {
        try {
            String pkgName = context.getPackageName();
            // The setting lists enabled listener components; a substring test on the whole string
            // decides, so any entry containing the package name counts.
            final String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS_KEY);
            if (TextUtils.isEmpty(packageName)) {
                packageName = pkgName;
            }
            if (null != flat) {
                return flat.contains(packageName);
            }
            return false;

        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 特殊权限是否已开启
     */
    public static boolean isSpecialPermissionGranted() {
        // May construct the singleton on first use; a CheckBase result of 0 means granted, any
        // other value means not granted.
        CheckBase base = PermissionHelper.getInstance().mCheckBase;
        if (null == base) {
            return false;
        }

        return 0 == base.checkPermission(100);
    }

    public static boolean canWriteSettings(Context context) {
        if (context == null) {
            return false;
        }

        // Below API 23 the method reports granted without querying anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.System.canWrite(context);
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.canDrawOverlays(context);
    }

    public static boolean isShortcutPermissionGranted() {
        ShortcutPermissionHelper sph = ShortcutPermissionHelper.getInstance();
        ShortcutPermissionHelper.RomType type = sph.detectRomType();

        // A null ROM type, meaning no match was detected, counts as not granted.
        if (null == type) {
            return false;
        }

        return type.isPermissionGranted();
    }

    /**
     * 是否已经授权了后台权限
     */
    public static boolean isBackgroundPermissionGranted(Context context) {
        CheckBase base = PermissionHelper.getInstance().mCheckBase;
        if (base == null) {
            return false;
        }

        return (0 == base.checkPermission(32));
    }

    /**
     * Unlike the static wrappers these do not null-check mCheckBase; the constructor assigns it in
     * every branch, so it is non-null after construction.
     */
    public boolean isCheckBaseGranted(int permission) {
        return mCheckBase.checkPermission(permission) == 0;
    }

    public int getCheckBaseResult(int permission) {
        return mCheckBase.checkPermission(permission);
    }

    public static boolean hasUsageStatsPermission(final Context context) {
        return hasUsageStatsAccess(context);
    }

    /**
     * 询问是否有对应的权限
     */
    public static boolean hasZenPermission() {
        // Granted when CheckBase returns 0 for code 4, or otherwise when the stored
        // zen_permission_auto_start flag is true.
        return (getInstance().isCheckBaseGranted(4))
                || PreferencesUtils.getInstance(PermissionRequestMgr.getContext()).getBoolean("zen_permission_auto_start", false);
    }

    public static boolean hasAccessibilityEnabled(final Context context) {
        return AccessibilityUtil.isAccessibilityServiceEnabled(context);
    }

    public static void reserved() {
    }

    /**
     * 0 means not yet computed; useUsageStatsMode fills it once and then reuses it.
     */
    public static int cachedRomType = 0;
    public final static int CHECK_MODE_NONE = 0;
    public final static int CHECK_MODE_SYSTEM = 1;
    public final static int CHECK_MODE_CUSTOM = 2;

    // 这些型号通过查询使用统计来判断使用记录权限
    public final static HashSet<String> RESTRICTED_MODELS = new HashSet<>(Arrays.asList(
            "e2303",
            "e2306",
            "e2353",
            "e2312",
            "e2333",
            "e2363"
    ));

    public static boolean isRestrictedModel() {
        return RESTRICTED_MODELS.contains(Build.MODEL.toLowerCase());
    }

    public static boolean isCoolpadDevice() {
        return Build.MODEL.toLowerCase().contains("coolpad");
    }

    public static boolean useUsageStatsMode() {
        if (cachedRomType != 0) {
            return CHECK_MODE_CUSTOM == cachedRomType;
        }

        // Restricted and Coolpad models get CHECK_MODE_CUSTOM and all others CHECK_MODE_SYSTEM;
        // only CUSTOM selects the usage-query path.
        cachedRomType = (isRestrictedModel() || isCoolpadDevice()) ? CHECK_MODE_CUSTOM : CHECK_MODE_SYSTEM;
        return CHECK_MODE_CUSTOM == cachedRomType;
    }

    public static boolean canShowFloatWindow(Context context) {
        return FloatWindowsPermissionHelper.hasFloatWindowPermission(context);
    }

    public boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static final String ENABLED_NOTIFICATION_LISTENERS_KEY = "enabled_notification_listeners";

    /**
     *  检测是否已经授权
     *
     * @return 是否已授权
     */
    public static boolean hasUsageStatsAccess(Context context) {
        // Below API 21 usage access is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        if (context == null) {
            return false;
        }

        if (useUsageStatsMode()) {
            final long now = System.currentTimeMillis();
            UsageStatsManager usm = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
            // Queries stats from boot time (now minus uptime) to now; a null result or the shared
            // empty list means no access.
            List<UsageStats> queryStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - SystemClock.uptimeMillis(), now);
            boolean isNoAccess = (queryStats == null || queryStats == Collections.EMPTY_LIST);
            return !isNoAccess;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // All other devices read the GET_USAGE_STATS app-op for this uid, and only MODE_ALLOWED
        // counts as granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static final String SETTINGS_SUFFIX = "s";
    public static final String USAGE_ACCESS_SETTINGS_ACTION = "android.settings.USAGE_ACCESS_SETTINGS";

    public static int sPermissionState;
}
