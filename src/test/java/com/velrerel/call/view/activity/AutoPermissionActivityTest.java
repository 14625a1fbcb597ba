package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.quatatec.ailaidian.R;
import com.velrerel.accessibility.CommonAccessibilityService;
import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.view.widget.AutoPermissionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The automatic fix as the player opens it: the groups and their states, "一键修复" sending the
 * user to turn the accessibility service on, the service driving the run with the floating
 * progress panel, and the end the code reaches without rule files: every permission reported as
 * it stands, then "done" (closeType 3).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPermissionActivityTest {
    private Application app;
    private ActivityController<AutoPermissionActivity> controller;
    private ServiceController<CommonAccessibilityService> service;

    @Before
    public void setUp() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        // Overlay and notifications on; notification listener and write settings off.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        controller = Robolectric.buildActivity(AutoPermissionActivity.class, new Intent(player, AutoPermissionActivity.class)).setup();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.unbind();
        }
        controller.destroy();
        AutoFixService.dismissDialog();
        PermissionRequestMgr.getInstance().cancelRequest();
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

    private void userTurnsServiceOn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + CommonAccessibilityService.class.getName());
        service = Robolectric.buildService(CommonAccessibilityService.class).create();
        // What the system does once it has bound the enabled service.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
    }

    @Test
    public void fixRunsThroughTheServiceAndEndsWithWhatTheCheckersReport() throws Exception {
        AutoPermissionActivity activity = controller.get();
        // Groups: overlay; listener + notifications; write settings. Value*10 + status (2 on, 0 off).
        assertEquals(List.of(12, 20, 102, 310), statuses(AutoPermissionActivity.permissionTypeList));
        assertEquals(View.VISIBLE, activity.mFixStatusBtn.getVisibility());

        activity.findViewById(R.id.fix_status_btn).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().stop();

        userTurnsServiceOn();
        // The overlay is allowed, so the progress panel floats over the settings.
        Intent panel = shadowOf(activity).getNextStartedService();
        assertEquals(AutoFixService.class.getName(), panel.getComponent().getClassName());
        // (startCommand of the controller would also run the looper, and with it the fix.)
        Robolectric.buildService(AutoFixService.class, panel).create().get().onStartCommand(panel, 0, 1);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The panel over the page shows the page's groups.
        assertSame(AutoPermissionActivity.permissionTypeList, ((AutoPermissionView) views.get(views.size() - 1)).permissionTypeList);
        assertTrue(AutoFixService.getDialog().isShowing());

        // A second later the run starts; with no rules each page is reported as it stands.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PermissionRequestMgr.getInstance().isRequesting());
        // The two that were off were worked and reported still off; the rest were left alone.
        assertEquals(List.of(2, 31), reported(AutoPermissionActivity.permissionTypeList));
        assertEquals(List.of(12, 20, 102, 310), statuses(AutoPermissionActivity.permissionTypeList));
        assertNull(AutoFixService.getDialog());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));
        assertTrue(activity.isFinishing());
    }

    private static List<Integer> reported(List<PermissionTypeBean> groups) {
        List<Integer> reported = new ArrayList<>();
        for (PermissionTypeBean group : groups) {
            for (AutoPermissionBean bean : group.getList()) {
                if (bean.isHasFixed()) {
                    reported.add(bean.getType());
                }
            }
        }
        return reported;
    }

    @Test
    public void comingBackWithTheServiceStillOffClosesWithTypeTwo() {
        AutoPermissionActivity activity = controller.get();
        activity.findViewById(R.id.fix_status_btn).performClick();
        controller.pause().stop().restart().start().resume();
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));
        assertTrue(activity.isFinishing());
    }
}
