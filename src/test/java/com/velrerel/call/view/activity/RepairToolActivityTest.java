package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.service.StepTipService;
import com.velrerel.call.view.widget.dialog.PermissionJudgeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The one-key repair tool as the settings row opens it: fixed and unfixed lists from the engine,
 * a grant moving its row across on return, a row opening its settings page with the step tips
 * and the "did it work?" card, and leaving with permissions still off asking first.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairToolActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        // Overlay and notifications on; notification listener, write settings and dialer off.
        ShadowSettings.setCanDrawOverlays(true);
        setWriteSettings(AppOpsManager.MODE_ERRORED);
    }

    private void setWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private ActivityController<RepairToolActivity> openFromSettingsRow() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        RepairToolActivity.startActivity(settings, "修复工具");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<RepairToolActivity> controller = Robolectric.buildActivity(RepairToolActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static List<Integer> types(List<AutoPermissionBean> beans) {
        List<Integer> types = new ArrayList<>();
        for (AutoPermissionBean bean : beans) {
            types.add(bean.getType());
        }
        return types;
    }

    private static void returnTo(ActivityController<RepairToolActivity> controller) {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFixedAndUnfixedAndAGrantMovesItsRowAcross() {
        ActivityController<RepairToolActivity> controller = openFromSettingsRow();
        RepairToolActivity activity = controller.get();
        assertEquals("修复工具", activity.tvTopBarTitle.getText().toString());
        assertEquals(Arrays.asList(2, 31, 99999), types(activity.permissionTypeFailedList));
        assertEquals(Arrays.asList(1, 10), types(activity.permissionTypeSuccessList));
        assertEquals("3", activity.tvToBeOpened.getText().toString());

        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        returnTo(controller);
        assertEquals(Arrays.asList(2, 99999), types(activity.permissionTypeFailedList));
        assertEquals(Arrays.asList(1, 10, 31), types(activity.permissionTypeSuccessList));

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.L");
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        returnTo(controller);
        assertTrue(activity.permissionTypeFailedList.isEmpty());
        assertEquals("非常棒！可以使用来电秀啦", activity.tvPermissionState.getText().toString());
    }

    @Test
    public void unfixedRowOpensItsPageWithStepTipsThenAsksWhetherItWorked() {
        ActivityController<RepairToolActivity> controller = openFromSettingsRow();
        RepairToolActivity activity = controller.get();
        View row = activity.recyclerViewToBeOpened.getChildAt(0);
        row.findViewById(R.id.rv_item_button).performClick();

        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Intent tips = shadowOf(activity).getNextStartedService();
        assertEquals(StepTipService.class.getName(), tips.getComponent().getClassName());
        assertEquals(2, tips.getIntExtra("permissionType", 0));
        List<PermiStepBean> steps = (List<PermiStepBean>) tips.getSerializableExtra("PermiStepBean");
        assertEquals(3, steps.size());
        assertTrue(steps.get(0).isStatus());

        // Back without turning it on: the tips stop and the card asks.
        returnTo(controller);
        assertEquals(StepTipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent judge = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionJudgeDialog.class.getName(), judge.getComponent().getClassName());
        assertEquals(2, judge.getIntExtra("permissionType", 0));
    }

    @Test
    public void oneKeyFixOpensAccessibilityAndLeavingUnfixedAsksFirst() {
        RepairToolActivity activity = openFromSettingsRow().get();
        assertEquals("一键修复", activity.btnReject.getText().toString());
        activity.findViewById(R.id.btn_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_confirm_accept).performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantingTheLastPermissionClosesTheToolAsAllDone() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.L");
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        RepairToolActivity activity = openFromSettingsRow().get();
        assertEquals(Arrays.asList(99999), types(activity.permissionTypeFailedList));
        activity.recyclerViewToBeOpened.getChildAt(0).findViewById(R.id.rv_item_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();

        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));
    }
}
