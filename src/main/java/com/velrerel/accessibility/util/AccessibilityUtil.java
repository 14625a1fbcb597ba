/*
 * Helpers for platform version checks, Chinese-locale detection, a private SDK storage directory
 * and whether an accessibility service of this package is switched on. The directory helper needs
 * PermissionRequestMgr to hold a context and returns null when it does not.
 */
package com.velrerel.accessibility.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrerel.accessibility.PermissionRequestMgr;

import java.util.Locale;

public class AccessibilityUtil {
    public final static String PERMISSION_SDK_DIR = "permission_sdk";

    public static final int SDK_JELLY_BEAN = 16;
    public static final int SDK_JELLY_BEAN_MR2 = 18;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isBelowJellyBean() {
        return getSdkVersion() < SDK_JELLY_BEAN;
    }

    public static boolean isBelowJellyBeanMr2() {
        return getSdkVersion() < SDK_JELLY_BEAN_MR2;
    }

    public static Locale getLocale(Context context) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();

        return conf.locale;
    }

    public static final String LOCALE_ZH_CN = "zh_CN";

    // zh_CN
    public static boolean isChineseLocale(final Context context) {
        // The JVM default locale wins; the resources' configuration locale is read only when the
        // default is null.
        Locale locale = Locale.getDefault();
        if (locale == null)
            locale = getLocale(context);

        if (locale == null)
            return false;

        final String localeString = locale.toString();
        if (localeString != null) {
            // Exact string match, so zh_TW, or a locale carrying a script such as zh_CN_#Hans,
            // returns false.
            return localeString.equals(LOCALE_ZH_CN);
        }

        return false;
    }

    public static String getPermissionSdkDir() {
        Context context = PermissionRequestMgr.getContext();
        if (context == null) {
            return null;
        }
        // Context.getDir creates the directory when it is missing and returns it; only its
        // absolute path is handed back.
        return context.getDir(PERMISSION_SDK_DIR, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * 判断本应用的辅助功能服务是否开启
     */
    public static boolean isAccessibilityServiceEnabled(Context pContext) {
        if(pContext == null){
            return false;
        }

        // Stays 0 when the setting is missing, which makes the method return false.
        int accessibilityEnabled = 0;

        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    pContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = pContext.getPackageName();
        if (accessibilityEnabled == 1) {
            // The enabled-services setting holds component names separated by colons.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            String settingValue = Settings.Secure.getString(
                    pContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    // An entry matches when its lowercased text contains the package name
                    // anywhere, e.g. com.foo/com.foo.Svc becomes com.foo/com.foo.svc and matches
                    // package com.foo.
                    String componentName = splitter.next().toLowerCase();
                    if (componentName.contains(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
