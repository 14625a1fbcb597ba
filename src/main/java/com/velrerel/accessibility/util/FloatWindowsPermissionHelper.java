/*
 * Decides whether the app may draw floating windows, choosing the check by platform version and
 * device family. hasFloatWindowPermission first asks needsFloatWindowCheck and reports granted
 * when no check is needed. Otherwise checkFloatWindowPermission runs only the first matching
 * branch: a saved preference, a ROM switch, an overlay query, a vendor helper, and finally a
 * generic check by API level. Several paths read Settings.canDrawOverlays or AppOpsManager.checkOp
 * through reflection.
 */
package com.velrerel.accessibility.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.util.preference.PreferencesUtils;
import com.velrerel.accessibility.util.device.MeiZuUtil;
import com.velrerel.accessibility.util.device.OppoHelper;
import com.velrerel.accessibility.util.device.PhoneModelUtils;
import com.velrerel.accessibility.util.device.VivoHelper;

public class FloatWindowsPermissionHelper {

    /**
     * Op code passed to isAppOpAllowed in the generic branch for API 19 to 22.
     */
    public static final int FLOAT_WINDOW_OP_ALERT = 24;
    public static final int FLOAT_WINDOW_OP_MEIZU = 45;

    public static final String VIVO_MODEL_Y83A = "vivo Y83A";
    public static final String VIVO_MODEL_NEX_A = "vivo NEX A";
    public static final String VIVO_MODEL_Y51A = "vivo Y51A";

    /**
     * 是否需要进行悬浮窗口权限判断
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean needsFloatWindowCheck() {
        // Above API 21 a check is always needed; on older versions only when a probe below returns
        // true, and the probes stop at the first true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        boolean needCheck = PhoneModelUtils.hasRomFloatSwitch()
                || PhoneModelUtils.usesOverlayCheck()
                || PhoneModelUtils.isFloatCheckModel()
                || PhoneModelUtils.hasAltRomFloatSwitch()
                || PhoneModelUtils.hasOpsFloatSwitch()
                || PhoneModelUtils.usesAltOverlayCheck()
                || MeiZuUtil.checkOp(FLOAT_WINDOW_OP_MEIZU)
                || OppoHelper.isFloatCheckRequired()
                || VivoHelper.checkDevicePermission();

        return needCheck;
    }

    /**
     * For the three listed models, the provider result is ORed with the reflective overlay check.
     * Otherwise, below N the provider result is used, ORed with the overlay check from M; from N
     * on only isFloatWindowRestricted decides.
     */
    public static boolean checkVivoFloatWindow(int sdkInt, Context context) {
        if (VIVO_MODEL_Y83A.equals(Build.MODEL) || VIVO_MODEL_NEX_A.equals(Build.MODEL) || VIVO_MODEL_Y51A.equals(Build.MODEL)) {
            boolean vivoCheckResult = VivoHelper.isFloatWindowAllowedByProvider(context);
            // Non-short-circuit OR, so both checks run; below API 23 canDrawOverlaysReflect
            // returns true, so for example a Y51A on API 22 is always reported granted.
            return vivoCheckResult | canDrawOverlaysReflect(PermissionRequestMgr.getContext());
        }
        boolean vivoCheckResult;
        if (sdkInt < Build.VERSION_CODES.N) {
            vivoCheckResult = VivoHelper.isFloatWindowAllowedByProvider(context);
            if (sdkInt >= Build.VERSION_CODES.M) {
                vivoCheckResult = vivoCheckResult | canDrawOverlaysReflect(PermissionRequestMgr.getContext());
            }
        } else {
            vivoCheckResult = VivoHelper.isFloatWindowRestricted(context);
        }
        return vivoCheckResult;
    }

    /**
     * 检测悬浮窗口权限状态
     *
     * @param context 上下文参数
     * @return true 已授权悬浮窗口权限或者无需授权； false 悬浮窗口权限被禁止
     */
    public static boolean hasFloatWindowPermission(Context context) {
        if (needsFloatWindowCheck()) {
            return checkFloatWindowPermission(context);
        } else {
            return true;
        }
    }


    /**
     * 检测应用的AppOps权限
     *
     * @return 该AppOps权限是否为允许状态
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isAppOpAllowed(Context context, int op) {
        // Below KitKat, or when the reflective call throws, the op is reported as not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Calls checkOp(int, int, String) reflectively with Binder's calling uid; any mode
                // other than MODE_ALLOWED gives false.
                int result = ((Integer) aom.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(aom, op, Binder.getCallingUid(), context.getPackageName())).intValue();

                if (result == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return false;
    }

    /**
     * 是否开启悬浮窗口显示权限
     *
     * @return true 已授权悬浮窗口权限或者无需授权； false 悬浮窗口权限被禁止
     */
    public static boolean checkFloatWindowPermission(Context context) {
        if (context == null) {
            return false;
        }

        boolean hasPermission = false;
        int sdkInt = Build.VERSION.SDK_INT;

        // Branches are tested in order and only the first that matches sets the result.
        if (PhoneModelUtils.usesSavedFloatPermission()) {
            hasPermission = PreferencesUtils.getInstance(context).getBoolean("float_window_permission", false);
        } else if (PhoneModelUtils.hasRomFloatSwitch() || PhoneModelUtils.hasAltRomFloatSwitch()) {
            hasPermission = !PhoneModelUtils.isRomFloatSwitchOff(context);
        } else if ((PhoneModelUtils.hasOpsFloatSwitch() && sdkInt >= Build.VERSION_CODES.N) || PhoneModelUtils.usesOverlayCheck() || PhoneModelUtils.usesAltOverlayCheck()
                || PhoneModelUtils.usesExtraOverlayCheck()) {
            hasPermission = PhoneModelUtils.isOverlayGranted(context);
        } else if (PhoneModelUtils.hasOpsFloatSwitch()) {
            hasPermission = !PhoneModelUtils.isRomFloatSwitchOff(context);
        } else if (VivoHelper.checkDevicePermission()) {
            hasPermission = checkVivoFloatWindow(sdkInt, context);
        } else {
            if (sdkInt >= Build.VERSION_CODES.M) {
                hasPermission = canDrawOverlaysReflect(context);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                hasPermission = isAppOpAllowed(context, FLOAT_WINDOW_OP_ALERT);
            } else {
                // 低版本根据应用标志位判断
                int flag = context.getApplicationInfo().flags;
                // Tests bit 0x8000000 of ApplicationInfo.flags; 134217728 equals that mask, so the
                // result is true only when the bit is set.
                hasPermission = ((flag & 0x8000000) == 134217728);
            }
        }

        return hasPermission;
    }

    /**
     * 通过反射调用Settings.canDrawOverlays，调用失败时视为已授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlaysReflect(Context context) {
        // Starts as true, so below API 23, or when the reflective call throws, the permission
        // counts as granted.
        Boolean canDraw = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                canDraw = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canDraw;
        }
        return canDraw;
    }

}
