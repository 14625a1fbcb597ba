package com.velrerel.accessibility.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.util.preference.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import app.call.common.permission.repair.check.PermissionChecker2;

/**
 * The engine's state per permission (0 granted, -1 not): each check reads the system source
 * behind it, and without rule files the repair list is the default types this phone has a
 * settings page for.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckerTest {
    private Application app;
    private Checker checker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        checker = new Checker(app);
    }

    @After
    public void tearDown() {
        if (PreferencesUtils.instance != null) {
            PreferencesUtils.instance.release();
        }
    }

    private void setOp(String op, int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void eachCheckFollowsItsSystemSource() {
        int overlay = PermissionType.TYPE_OVERLAY.getValue();
        assertEquals(-1, checker.checkPermission(overlay));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(0, checker.checkPermission(overlay));

        int writeSettings = PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue();
        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
        assertEquals(-1, checker.checkPermission(writeSettings));
        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        assertEquals(0, checker.checkPermission(writeSettings));

        // Usage access (code 4) counts only when its AppOps mode is allowed, not by default.
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
        assertEquals(-1, checker.checkPermission(4));
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        assertEquals(0, checker.checkPermission(4));

        int listener = PermissionType.TYPE_NOTIFICATION_LISTENER.getValue();
        assertEquals(-1, checker.checkPermission(listener));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "other.app/.Listener:" + app.getPackageName() + "/com.velrerel.call.service.MarginalFlashService");
        assertEquals(0, checker.checkPermission(listener));

        int notification = PermissionType.TYPE_ALLOW_NOTIFICATION.getValue();
        assertEquals(0, checker.checkPermission(notification));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(-1, checker.checkPermission(notification));
    }

    @Test
    public void selfStartHasNoReadBackSoTheFlagTheFixRecordsCounts() {
        int selfStart = PermissionType.TYPE_SELF_STARTUP.getValue();
        assertEquals(-1, checker.checkPermission(selfStart));
        PreferencesUtils.getInstance(app).putBoolean("zen_permission_auto_start", true);
        assertEquals(0, checker.checkPermission(selfStart));
    }

    @Test
    public void withoutRuleFilesTheRepairListIsTheDefaultTypesWithASettingsPage() {
        // Self-start, lock-screen and background show have no page on a phone without a vendor
        // manager, so they drop out.
        assertEquals(Arrays.asList(PermissionType.TYPE_OVERLAY, PermissionType.TYPE_NOTIFICATION_LISTENER,
                PermissionType.TYPE_ALLOW_NOTIFICATION, PermissionType.TYPE_MANAGE_WRITE_SETTINGS),
                ActionManager.getDeviceSupportPermissionType());
        assertTrue(ActionManager.getOpenRuleItem(PermissionType.TYPE_OVERLAY.getValue()) == null);

        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.L");
        assertFalse(PermissionChecker2.isAllGranted());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionChecker2.isAllGranted());
    }
}
