package com.velrerel.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.velrerel.accessibility.action.OpenRuleInfoData;
import com.velrerel.accessibility.action.OpenRuleItem;
import com.velrerel.accessibility.intent.IntentItem;
import com.velrerel.accessibility.rom.RomInfoLoader;
import com.velrerel.accessibility.rules.RuleManager;
import com.velrerel.accessibility.util.device.VivoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Which permissions this phone can fix, the settings page of each and the ROM's rule for it.
 */
public class ActionManager {

    /**
     * Used when the ROM has no rule set, in display order. A type stays only when the phone has
     * a settings page for it.
     */
    public static final PermissionType[] DEFAULT_TYPES = {
            PermissionType.TYPE_OVERLAY,
            PermissionType.TYPE_NOTIFICATION_LISTENER,
            PermissionType.TYPE_ALLOW_NOTIFICATION,
            PermissionType.TYPE_SELF_STARTUP,
            PermissionType.TYPE_MANAGE_WRITE_SETTINGS,
            PermissionType.TYPE_LOCK_SCREEN_SHOW,
            PermissionType.TYPE_BACKGROUND_SHOW,
    };

    /**
     * Vendor auto-start managers, tried in order; a phone has at most one of them.
     */
    public static final String[][] SELF_STARTUP_PAGES = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };

    /**
     * Vendor float-window managers used below M, tried in order.
     */
    public static final String[][] FLOAT_WINDOW_PAGES = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"},
    };

    /**
     * The permissions of the ROM's rule set, or DEFAULT_TYPES when it has none; only types with a
     * settings page on this phone. An ArrayList, so it can travel in an Intent extra.
     */
    public static List<PermissionType> getDeviceSupportPermissionType() {
        ArrayList<PermissionType> types = new ArrayList<>();
        ArrayList<PermissionItem> items = RuleManager.getPermissionItems(RomInfoLoader.loadData());
        if (!items.isEmpty()) {
            for (PermissionItem item : items) {
                PermissionType type = PermissionType.valueOf(item.mPermissionType);
                if (item.mIsEnabled && type != null && !types.contains(type) && getIntentItemInfo(type) != null) {
                    types.add(type);
                }
            }
            return types;
        }
        for (PermissionType type : DEFAULT_TYPES) {
            if (getIntentItemInfo(type) != null) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * The ROM's rule for a permission type; null when the ROM has no rule set or no rule for it.
     */
    public static OpenRuleItem getOpenRuleItem(int permissionType) {
        OpenRuleInfoData data = RuleManager.getOpenRuleInfoData(RomInfoLoader.loadData());
        if (data == null) {
            return null;
        }
        return data.getRomMap().get(permissionType);
    }

    /**
     * The settings page that grants the permission on this phone; null when it has none.
     */
    public static IntentItem getIntentItemInfo(PermissionType type) {
        if (type == null) {
            return null;
        }
        Context context = PermissionRequestMgr.getContext();
        String pkg = context.getPackageName();
        Intent intent = null;
        switch (type) {
            case TYPE_OVERLAY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + pkg));
                } else {
                    if (Utils.is_mi()) {
                        intent = resolvable(context, miuiPermissionEditor(pkg));
                    } else if (Utils.is_vivo()) {
                        intent = VivoHelper.getPermissionSettingsIntent(context);
                    } else if (Utils.is_meizu()) {
                        intent = resolvable(context, new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", pkg));
                    } else {
                        intent = firstResolvable(context, FLOAT_WINDOW_PAGES);
                    }
                    if (intent == null) {
                        intent = appDetails(pkg);
                    }
                }
                break;
            case TYPE_NOTIFICATION_LISTENER:
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                break;
            case TYPE_ALLOW_NOTIFICATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                } else {
                    intent = appDetails(pkg);
                }
                break;
            case TYPE_SELF_STARTUP:
                intent = firstResolvable(context, SELF_STARTUP_PAGES);
                break;
            case TYPE_MANAGE_WRITE_SETTINGS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + pkg));
                }
                break;
            case TYPE_LOCK_SCREEN_SHOW:
            case TYPE_BACKGROUND_SHOW:
                // Only MIUI and vivo have these switches, on their per-app permission pages.
                if (Utils.is_mi()) {
                    intent = resolvable(context, miuiPermissionEditor(pkg));
                } else if (Utils.is_vivo()) {
                    intent = VivoHelper.getPermissionSettingsIntent(context);
                }
                break;
            case TYPE_PHONE_CALL:
                intent = appDetails(pkg);
                break;
            default:
                break;
        }
        return intent == null ? null : new IntentItem(type.getValue(), intent);
    }

    private static Intent appDetails(String pkg) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
    }

    private static Intent miuiPermissionEditor(String pkg) {
        return new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
    }

    private static Intent resolvable(Context context, Intent intent) {
        return VivoHelper.isIntentResolvable(context, intent) ? intent : null;
    }

    private static Intent firstResolvable(Context context, String[][] pages) {
        for (String[] page : pages) {
            Intent intent = new Intent().setComponent(new ComponentName(page[0], page[1]));
            if (VivoHelper.isIntentResolvable(context, intent)) {
                return intent;
            }
        }
        return null;
    }
}
