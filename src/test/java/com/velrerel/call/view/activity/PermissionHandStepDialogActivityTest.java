package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.quatatec.ailaidian.R;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.service.StepTipService;
import com.velrerel.call.view.widget.dialog.PermissionJudgeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import app.shared.core.config.store.AppConfig;

/**
 * The manual step guide as the player opens it: "就差N步了" for the groups still off, each fix
 * opening the next settings page with the floating step tips, the queue moving on as the user
 * comes back, and the guide closing with closeType 2 once everything is on. Self-start, which
 * nothing can read back, ends the queue with the "did it work?" card until the user says yes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHandStepDialogActivityTest {
    private Application app;
    private ActivityController<PermissionHandStepDialogActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay and notifications on; notification listener and write settings off.
        ShadowSettings.setCanDrawOverlays(true);
        setWriteSettings(AppOpsManager.MODE_ERRORED);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void setWriteSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private PermissionHandStepDialogActivity openFromPlayer() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        controller = Robolectric.buildActivity(PermissionHandStepDialogActivity.class,
                new Intent(player, PermissionHandStepDialogActivity.class)).setup();
        return controller.get();
    }

    private void comeBack() {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsThroughTheMissingPagesAndClosesWhenAllAreOn() {
        PermissionHandStepDialogActivity activity = openFromPlayer();
        assertEquals("就差2步了\n修复问题就可以正常使用啦", activity.mTitle.getText().toString());

        activity.findViewById(R.id.fix_btn).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Intent tips = shadowOf(activity).getNextStartedService();
        assertEquals(StepTipService.class.getName(), tips.getComponent().getClassName());
        assertEquals(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue(), tips.getIntExtra("permissionType", 0));
        List<PermiStepBean> steps = (List<PermiStepBean>) tips.getSerializableExtra("PermiStepBean");
        assertEquals(2, steps.size());
        assertTrue(steps.get(0).isStatus());

        // Back from the first page: the next one opens by itself.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.L");
        comeBack();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue(),
                shadowOf(activity).getNextStartedService().getIntExtra("permissionType", 0));

        // Back without turning it on: the queue is done, the tips stop and the guide re-counts.
        comeBack();
        assertEquals(StepTipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("就差1步了\n修复问题就可以正常使用啦", activity.mTitle.getText().toString());

        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        comeBack();
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("closeType", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selfStartEndsTheQueueWithTheCardUntilTheUserSaysItWorked() {
        // A phone with a vendor auto-start manager offers self-start, which has no read-back.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.L");
        PermissionHandStepDialogActivity activity = openFromPlayer();
        assertEquals("就差1步了\n修复问题就可以正常使用啦", activity.mTitle.getText().toString());

        activity.findViewById(R.id.fix_btn).performClick();
        assertEquals("com.coloros.safecenter", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        comeBack();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionJudgeDialog.class.getName(), card.getComponent().getClassName());
        assertEquals(PermissionType.TYPE_SELF_STARTUP.getValue(), card.getIntExtra("permissionType", 0));

        PermissionJudgeDialog judge = Robolectric.buildActivity(PermissionJudgeDialog.class, card).setup().get();
        assertEquals(PermissionType.TYPE_SELF_STARTUP.getName(), judge.titleView.getText().toString());
        judge.findViewById(R.id.btn_dialog_success).performClick();
        assertTrue(AppConfig.isSelfStartupAnswered());

        // The next time the guide runs through its queue the card is not shown again.
        controller.destroy();
        activity = openFromPlayer();
        activity.findViewById(R.id.fix_btn).performClick();
        assertEquals("com.coloros.safecenter", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        comeBack();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isSecondCheck);
    }
}
