package com.velrerel.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.velrerel.accessibility.CommonAccessibilityService;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.velrerel.call.data.event.EventPermissionFix;
import com.velrerel.call.view.widget.AutoPermissionView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The floating progress panel the fix screens start over the settings pages: it lists the groups
 * with their states and counts the groups that are on up as a percentage; the fix's per-permission
 * events update their rows and the percentage.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoFixServiceTest {
    private ServiceController<AutoFixService> controller;

    @After
    public void tearDown() {
        controller.destroy();
        ShadowChoreographer.setPaused(false);
    }

    private static List<Integer> statuses(List<PermissionTypeBean> groups) {
        List<Integer> statuses = new ArrayList<>();
        for (PermissionTypeBean group : groups) {
            for (AutoPermissionBean bean : group.getList()) {
                statuses.add(bean.getType() * 10 + bean.getStatus());
            }
        }
        return statuses;
    }

    private static String percent(AutoPermissionView panel) {
        String text = panel.progressText.getText().toString();
        return text.substring(0, text.indexOf('\n'));
    }

    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void eventsUpdateTheGroupsAndThePercentage() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay and notifications on; notification listener and write settings off.
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Animation frames come with the clock, as on a phone.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildService(AutoFixService.class, new Intent(app, AutoFixService.class)).create().startCommand(0, 1);
        AutoPermissionView panel = controller.get().permissionView;
        assertTrue(AutoFixService.getDialog().isShowing());
        // Groups: overlay; listener + notifications; write settings. Value*10 + status (2 on, 0 off).
        assertEquals(List.of(12, 20, 102, 310), statuses(panel.permissionTypeList));
        // One group of three is on.
        idle(1500);
        assertEquals("33%", percent(panel));

        int writeSettings = PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue();
        EventBus.getDefault().post(new EventPermissionFix(writeSettings, CommonAccessibilityService.STATUS_FIXING));
        assertEquals(List.of(12, 20, 102, 311), statuses(panel.permissionTypeList));

        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        EventBus.getDefault().post(new EventPermissionFix(writeSettings, CommonAccessibilityService.STATUS_FIXED));
        assertEquals(List.of(12, 20, 102, 312), statuses(panel.permissionTypeList));
        assertTrue(panel.permissionTypeList.get(2).getList().get(0).isHasFixed());
        // Two of three on: the count runs through the last group's share to the end (with one it stops at 66%).
        idle(4000);
        assertEquals("100%", percent(panel));
    }
}
