/*
 * Answers permission questions on one Android ROM family by reading the ROM's own content
 * providers and system properties, and builds explicit intents that open its permission, security
 * or power screens. Each provider check queries a fixed URI for rows about this app's package name
 * and maps a mode or state column to a yes/no answer, closing the cursor on every exit path it
 * reaches. Version checks read the security app's versionCode through getVersionCode and test it
 * against bands; getPermissionSettingsIntent uses those bands to pick which activity to target.
 * Every method is static and keeps no state of its own.
 */
package com.velrerel.accessibility.util.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.rules.RuleManager;
import com.velrerel.accessibility.util.LogUtils;

import java.lang.reflect.InvocationTargetException;

public class VivoHelper {
    /**
     * Provider table whose rows pair a package name with a float-window mode; read by
     * isFloatWindowAllowedByProvider and used as the second source in isFloatWindowRestricted.
     */
    public static final String FLOAT_WINDOW_URI = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
    public static final String LAUNCHER_FAVORITES_URI = "content://com.bbk.launcher2.settings/favorites?notify=false";
    /**
     * These four values are the results getLauncherShortcutPermission can return: the low four
     * bits of a launcher row, or 3 when no answer could be read.
     */
    public static final int STATE_ALLOWED = 0;
    public static final int STATE_ASK = 2;
    public static final int STATE_DENIED = 1;
    public static final int STATE_UNKNOWN = 3;

    /**
     * Returns -1 when the package is not installed or the lookup throws; every version-band check
     * below then returns false, because -1 falls into its below-100 branch.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) by reflection, since it is
     * not in the public SDK. The method is static, so the receiver passed to invoke is ignored.
     * Any reflective failure returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(clazz, key, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return defaultValue;
        }
    }

    public static boolean checkDevicePermission() {
        return isDeviceAllowed();
    }

    /**
     * A null context falls back to PermissionRequestMgr.getContext(). Returns true only when a
     * row's pkgname equals this app's package and its currentlmode is 0; a failed query, a null
     * cursor, no match or any throwable during the scan gives false.
     */
    public static boolean isFloatWindowAllowedByProvider(Context context) {
        if (context == null) {
            context = PermissionRequestMgr.getContext();
        }
        Cursor query;
        try {
            query = context.getContentResolver().query(Uri.parse(FLOAT_WINDOW_URI), null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (query == null) {
            if (query != null) {
                query.close();
            }
            return false;
        }
        try {
            // Walks every row, because the query has no selection and returns all packages.
            query.moveToFirst();
            String string;
            while (!query.isAfterLast()) {
                string = query.getString(query.getColumnIndex("pkgname"));
                int i = query.getInt(query.getColumnIndex("currentlmode"));
                if (!TextUtils.isEmpty(string) && string.compareTo(context.getPackageName()) == 0 && i == 0) {
                    if (query != null) {
                        query.close();
                    }
                    return true;
                }
                query.moveToNext();
            }
            if (query != null) {
                query.close();
            }
        } catch (Throwable e) {
            // ignored, treated as not allowed
            query.close();
        }
        return false;
    }

    public static boolean isDeviceAllowed() {
        return DeviceUtils.isDeviceAllowed();
    }

    /**
     * Tries two providers in turn, each filtered to this app's package, and reads the mode column
     * at the same index in strArr2. A first row whose mode is 1 returns false at once; if neither
     * provider yields such a row, including when both queries fail, the result is true.
     */
    public static boolean isFloatWindowRestricted(Context context) {
        String[] strArr = new String[]{"content://com.vivo.permissionmanager.provider.permission/float_window_apps", FLOAT_WINDOW_URI};
        String[] strArr2 = new String[]{"currentmode", "currentlmode"};
        for (int i = 0; i < 2; i++) {
            Cursor query;
            Throwable e;
            try {
                query = context.getContentResolver().query(Uri.parse(strArr[i]), null, "pkgname=?", new String[]{context.getPackageName()}, null);
                if (query != null) {
                    try {
                        if (query.getCount() == 0 || !query.moveToNext() || query.getInt(query.getColumnIndex(strArr2[i])) != 1) {
                        } else {
                            if (query != null) {
                                query.close();
                            }
                            return false;
                        }
                    } catch (Exception e2) {
                        e = e2;
                        try {
                            e.printStackTrace();
                            if (query != null) {
                                query.close();
                            }
                            return false;
                        } catch (Throwable th) {
                            e = th;
                            if (query != null) {
                                query.close();
                            }
                        }
                    } catch (Throwable th2) {
                    }
                }
                if (query != null) {
                    query.close();
                }
            } catch (Exception e3) {
            }
        }
        return true;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones
     * startActivity can reach with this intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Chooses a target by security app version: in the 4xx/5xx band it tries three activities in
     * order, keeping the first that resolves and passing the package name to the last; otherwise
     * the 2xxx band or a default activity. A target that still does not resolve makes the result
     * null, so callers must handle null.
     */
    public static Intent getPermissionSettingsIntent(Context context) {
        Intent intent = new Intent();
        if (isPermissionManagerV2(context)) {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
            if (!isIntentResolvable(context, intent)) {
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                if (!isIntentResolvable(context, intent)) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.putExtra("packagename", context.getPackageName());
                }
            }
        } else if (isSecureAppVersion2000(context)) {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
        } else {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        }
        if (!isIntentResolvable(context, intent)) {
            intent = null;
        }
        return intent;
    }

    /**
     * True only for STATE_ALLOWED; STATE_ASK, STATE_DENIED and STATE_UNKNOWN all count as not
     * granted.
     */
    public static boolean isShortcutPermissionGranted() {
        return getLauncherShortcutPermission() == 0;
    }

    /**
     * Scans the launcher favorites table for rows whose intent string starts with this app's
     * package name and keeps the low four bits of shortcutPermission. For example, 0x12 masks to
     * 2, STATE_ASK. The scan stops at the first matching row that yields 0; otherwise the last
     * matching row wins. A null cursor or failed query returns STATE_UNKNOWN, and an error
     * mid-scan returns whatever was read so far.
     */
    public static int getLauncherShortcutPermission() {
        Context context = PermissionRequestMgr.getContext();
        int i = 3;
        Cursor query;
        try {
            query = context.getContentResolver().query(Uri.parse(LAUNCHER_FAVORITES_URI), null, null, null, null);
            if (query == null) {
                if (query != null) {
                    query.close();
                }
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
        try {
            query.moveToFirst();
            while (!query.isAfterLast()) {
                String string = query.getString(query.getColumnIndex("intent"));
                int i2 = query.getInt(query.getColumnIndex("shortcutPermission"));
                if (!TextUtils.isEmpty(string) && string.startsWith(context.getPackageName())) {
                    i = i2 & 15;
                }
                if (i == 0) {
                    break;
                }
                query.moveToNext();
            }
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            query.close();
        } catch (Throwable th) {
            // ignored, the last read state is returned
            query.close();
        }
        return i;
    }

    /**
     * True for security app versionCodes in the 4xx or 5xx bands, each checked at its own
     * magnitude.
     */
    public static boolean isPermissionManagerV2(Context context) {
        return isSecureAppVersion400(context) || isSecureAppVersion500(context);
    }

    /**
     * 检测机型是否是Vivo X21UD A
     */
    public static boolean isModelX21UD() {
        return TextUtils.equals("vivo X21UD A", Build.MODEL);
    }

    /**
     * The band is chosen by the magnitude of versionCode, then tested at that scale: 45000 takes
     * the 10000 branch and passes because 40000 ≤ 45000 < 50000, while 4500 takes the 1000 branch
     * and passes against 4000..4999. Codes under 100 are never a match.
     */
    public static boolean isSecureAppVersion400(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return versionCode >= 100000 * 4 && versionCode < 100000 * 5;
        } else if (versionCode >= 10000) {
            return versionCode >= 10000 * 4 && versionCode < 10000 * 5;
        } else if (versionCode >= 1000) {
            return versionCode >= 1000 * 4 && versionCode < 1000 * 5;
        } else if (versionCode < 100) {
            return false;
        } else {
            return versionCode >= 100 * 4 && versionCode < 100 * 5;
        }
    }

    /**
     * Reads the display id property through SystemProperties.get, splits it on underscores and
     * parses the second piece as a float, so "X_3.1" yields 3.1f. A value with no underscore or a
     * non-numeric second piece is caught and leaves the result at 0f.
     */
    public static float getOsVersion() {
        float f = 0f;
        try {
            String a = SystemProperties.get("ro.vivo.os.build.display.id", "unkonw");
            LogUtils.logWarning("vivo", "version = " + a);
            f = Float.parseFloat(a.split("_")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Same magnitude scheme as isSecureAppVersion400, shifted to the 5xx band: 52000 passes
     * against 50000..59999, and 60000 fails.
     */
    public static boolean isSecureAppVersion500(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return versionCode >= 100000 * 5 && versionCode < 100000 * 6;
        } else if (versionCode >= 10000) {
            return versionCode >= 10000 * 5 && versionCode < 10000 * 6;
        } else if (versionCode >= 1000) {
            return versionCode >= 1000 * 5 && versionCode < 1000 * 6;
        } else if (versionCode < 100) {
            return false;
        } else {
            return versionCode >= 100 * 5 && versionCode < 100 * 6;
        }
    }

    /**
     * getOsVersion runs twice, once for the log and once for the comparison, so the property is
     * read and parsed twice; a parse failure gives 0f and therefore false.
     */
    public static boolean isOsVersionSupported() {
        LogUtils.logWarning("Vivo", "os version = " + getOsVersion());
        return getOsVersion() >= 3.1f;
    }

    /**
     * Unlike the single-band checks, this one spans two leading digits: with versionCode 3500 the
     * 1000 branch accepts 3000..4999, so both 3xxx and 4xxx codes pass.
     */
    public static boolean isSecureAppVersion300(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return versionCode >= 100000 * 3 && versionCode < 100000 * 5;
        } else if (versionCode >= 10000) {
            return versionCode >= 10000 * 3 && versionCode < 10000 * 5;
        } else if (versionCode >= 1000) {
            return versionCode >= 1000 * 3 && versionCode < 1000 * 5;
        } else if (versionCode < 100) {
            return false;
        } else {
            return versionCode >= 100 * 3 && versionCode < 100 * 5;
        }
    }

    /**
     * True when the display id property contains "funtouch" in any letter case; an empty or
     * unreadable property gives false, which turns off every version check that calls this.
     */
    public static boolean isFuntouchOs() {
        String a = getOsDisplayId();
        return !TextUtils.isEmpty(a) && a.toLowerCase().contains("funtouch");
    }

    /**
     * Accepts leading digits 2 through 4 at the code's magnitude: 250 passes against 200..499, and
     * 25000 passes against 20000..49999.
     */
    public static boolean isSecureAppVersion200(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 100000) {
            return versionCode >= 100000 * 2 && versionCode < 100000 * 5;
        } else if (versionCode >= 10000) {
            return versionCode >= 10000 * 2 && versionCode < 10000 * 5;
        } else if (versionCode >= 1000) {
            return versionCode >= 1000 * 2 && versionCode < 1000 * 5;
        } else if (versionCode < 100) {
            return false;
        } else {
            return versionCode >= 100 * 2 && versionCode < 100 * 5;
        }
    }

    public static String getOsDisplayId() {
        return getSystemProperty("ro.vivo.os.build.display.id", "");
    }

    /**
     * Only the 100 and 1000 magnitudes are checked, so any code of 4000 or more fails: 2500 passes
     * against 2000..3999, while 25000 falls into the 1000 branch and fails.
     */
    public static boolean isSecureAppVersion2xx(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 1000) {
            return versionCode >= 1000 * 2 && versionCode < 1000 * 4;
        } else {
            if (versionCode < 100) {
                return false;
            }
            return versionCode >= 100 * 2 && versionCode < 100 * 4;
        }
    }

    /**
     * A fixed range with no magnitude scaling: only codes from 3000 to 3999 pass.
     */
    public static boolean isSecureAppVersion3000(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 3000 && versionCode < 4000) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 2000..2999, or 200..299 for three-digit codes; codes of 3000 or more and under 100
     * fail.
     */
    public static boolean isSecureAppVersion2000(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int versionCode = getVersionCode(context, "com.iqoo.secure");
        if (versionCode >= 1000) {
            return versionCode >= 1000 * 2 && versionCode < 1000 * 3;
        } else if (versionCode < 100) {
            return false;
        } else {
            return versionCode >= 100 * 2 && versionCode < 100 * 3;
        }
    }

    /**
     * Returns null when the power manager activity is absent, so callers can test for null before
     * starting it.
     */
    public static Intent getExcessivePowerIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
        return !isIntentResolvable(context, intent) ? null : intent;
    }

    /**
     * The projection holds only currentstate, so getInt(0) reads that column. A state of 0 means
     * allowed; an empty result, any other state or any exception gives false.
     */
    public static boolean isBackgroundActivityAllowed(Context context) {
        Cursor query;
        try {
            query = context.getContentResolver().query(Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity"), new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            query.moveToFirst();
            if (query == null || query.getCount() <= 0 || query.getInt(0) != 0) {
                if (query != null) {
                    query.close();
                }
                return false;
            }
            if (query != null) {
                query.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (query != null) {
                query.close();
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Queries the permission manager provider first and falls back to the security app's provider
     * only when the first query returns a null cursor. As in isBackgroundActivityAllowed, a
     * currentstate of 0 on the first row is the only result that returns true.
     */
    public static boolean isLockedScreenActionAllowed(Context context) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action"), new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            if (query == null) {
                try {
                    query = context.getContentResolver().query(Uri.parse("content://com.iqoo.secure.provider.secureprovider/control_locked_screen_action"), new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
                } catch (Exception e2) {
                    try {
                        e2.printStackTrace();
                        return false;
                    } catch (Throwable th) {
                    }
                } catch (Throwable th2) {
                    if (query != null) {
                        query.close();
                    }
                }
            }
            // If both providers return null, this call throws and the outer catch turns it into
            // false.
            query.moveToFirst();
            if (query != null && query.getCount() > 0 && query.getInt(0) == 0) {
                if (query != null) {
                    query.close();
                }
                return true;
            }
            if (query != null) {
                query.close();
            }
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            if (query != null) {
                query.close();
            }
            return false;
        }
    }

    /**
     * 把vivo特殊的权限界面的Intent替换成当前适用的Intent
     */
    public static Intent replaceVivoIntent(Context context, Intent intent) {
        // Only when RuleManager.RomId is -1 or 20 and an intent was supplied is it swapped for
        // getPermissionSettingsIntent's result. That result may be null even though the input was
        // not; in every other case the original intent, including null, is returned unchanged.
        if (context != null) {
            int romId = RuleManager.RomId;
            if ((romId == -1 || romId == 20)
                    && intent != null) {
                return VivoHelper.getPermissionSettingsIntent(context);
            }
        }
        return intent;
    }
}
