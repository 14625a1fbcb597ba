package com.velrerel.accessibility.util.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.util.FloatWindowsPermissionHelper;
import com.velrerel.accessibility.util.PermissionHelper;

import java.util.Locale;

/**
 * Tells which ROM family decides the float-window state and how it can be read.
 */
public class PhoneModelUtils {

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * MIUI has its own float-window switch, recorded as the system-alert-window app op.
     */
    public static boolean hasRomFloatSwitch() {
        return Utils.is_mi();
    }

    /**
     * Flyme has its own float-window switch, recorded the same way as MIUI's.
     */
    public static boolean hasAltRomFloatSwitch() {
        return MeiZuUtil.isFlyme();
    }

    /**
     * EMUI keeps the switch in app ops below N and in the overlay permission from N on.
     */
    public static boolean hasOpsFloatSwitch() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.emui", ""));
    }

    /**
     * ColorOS mirrors its float manager into the overlay permission.
     */
    public static boolean usesOverlayCheck() {
        return OppoHelper.isColorOs();
    }

    /**
     * 360 OS phones (QiKU) gate the float window on the overlay permission.
     */
    public static boolean isFloatCheckModel() {
        String m = manufacturer();
        return m.contains("qiku") || m.contains("360");
    }

    /**
     * Smartisan OS gates the float window on the overlay permission.
     */
    public static boolean usesAltOverlayCheck() {
        return manufacturer().contains("smartisan");
    }

    /**
     * Samsung needs no check on old releases, but when checked the overlay permission decides.
     */
    public static boolean usesExtraOverlayCheck() {
        return Utils.is_samsung();
    }

    /**
     * Coolpad below M reports no usable float-window state, so the flag stored after an
     * automatic fix is used instead.
     */
    public static boolean usesSavedFloatPermission() {
        return PermissionHelper.isCoolpadDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * True when the ROM's float-window switch (the system-alert-window app op) is not allowed.
     */
    public static boolean isRomFloatSwitchOff(Context context) {
        return !FloatWindowsPermissionHelper.isAppOpAllowed(context, FloatWindowsPermissionHelper.FLOAT_WINDOW_OP_ALERT);
    }

    /**
     * The overlay permission from M on, the system-alert-window app op before.
     */
    public static boolean isOverlayGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FloatWindowsPermissionHelper.canDrawOverlaysReflect(context);
        }
        return FloatWindowsPermissionHelper.isAppOpAllowed(context, FloatWindowsPermissionHelper.FLOAT_WINDOW_OP_ALERT);
    }
}
