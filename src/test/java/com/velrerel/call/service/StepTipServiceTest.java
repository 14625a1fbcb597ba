package com.velrerel.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.view.widget.PermiHandShowDialogView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The floating step tips over a settings page, started the way the repair tool and the step guide
 * start them: the instruction card and the step bar show; closing the card leaves a small tip
 * that brings it back; home or 25 s end it all.
 */
@RunWith(RobolectricTestRunner.class)
public class StepTipServiceTest {
    private ServiceController<StepTipService> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private StepTipService start(int permissionType) {
        ArrayList<PermiStepBean> steps = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PermiStepBean step = new PermiStepBean();
            step.setStep(i);
            step.setStatus(i == 1);
            steps.add(step);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepTipService.class)
                .putExtra("PermiStepBean", steps).putExtra("permissionType", permissionType);
        controller = Robolectric.buildService(StepTipService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    @Test
    public void cardAndStepBarShowAndTheCardFoldsIntoTheSmallTip() {
        StepTipService service = start(PermissionType.TYPE_OVERLAY.getValue());
        assertTrue(StepTipService.getPermissionDialog().isShowing());
        assertTrue(StepTipService.stepGuideDialog.isShowing());
        PermiHandShowDialogView card = service.permissionView;
        assertEquals("开启 【在其他应用上层显示】", ((TextView) card.findViewById(R.id.tv_permission_text)).getText().toString());

        card.findViewById(R.id.iv_close).performClick();
        assertFalse(StepTipService.getPermissionDialog().isShowing());
        assertTrue(StepTipService.getShowTipDialog().isShowing());

        service.showTipView.findViewById(R.id.show_tips).performClick();
        assertTrue(StepTipService.getPermissionDialog().isShowing());
        assertFalse(StepTipService.getShowTipDialog().isShowing());
    }

    @Test
    public void homeKeyOrTwentyFiveSecondsStopIt() {
        StepTipService service = start(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertNull(StepTipService.getPermissionDialog());

        service = start(PermissionType.TYPE_NOTIFICATION_LISTENER.getValue());
        shadowOf(Looper.getMainLooper()).idleFor(24, TimeUnit.SECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
