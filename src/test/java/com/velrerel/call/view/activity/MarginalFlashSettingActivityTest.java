package com.velrerel.call.view.activity;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.clickRow;
import static com.velrerel.call.module.ugc.UgcTestSupport.grantListenerAccess;
import static com.velrerel.call.module.ugc.UgcTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quatatec.ailaidian.R;
import com.velrerel.call.service.MarginalFlashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.shared.core.config.store.AppConfig;

/** The edge-flash settings: on/off, times, the WeChat and QQ switches; kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class MarginalFlashSettingActivityTest {

    private static ActivityController<MarginalFlashSettingActivity> open() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        MarginalFlashSettingActivity.startActivity(settings);
        return Robolectric.buildActivity(MarginalFlashSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
    }

    private static boolean rowChecked(MarginalFlashSettingActivity activity, int row) {
        layout(activity.recyclerViewTimes);
        return activity.recyclerViewTimes.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.rv_item_check).isSelected();
    }

    @Test
    public void choicesStartTheListenerAndAreKeptAcrossARestart() {
        grantListenerAccess();
        ActivityController<MarginalFlashSettingActivity> first = open();
        MarginalFlashSettingActivity activity = first.get();
        click(activity.switchBtn);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MarginalFlashService.class.getName(), started.getComponent().getClassName());
        assertEquals(2, AppConfig.getMarginalFlashTimes());

        clickRow(activity.recyclerViewTimes, 2, R.id.rv_item_check);
        click(activity.qqSwitch);
        first.pause().stop().destroy();

        MarginalFlashSettingActivity again = open().get();
        assertTrue(again.switchBtn.isSelected());
        assertTrue(rowChecked(again, 2));
        assertFalse(rowChecked(again, 1));
        assertFalse(again.qqSwitch.isSelected());
        assertTrue(again.wechatSwitch.isSelected());
        assertEquals(3, AppConfig.getMarginalFlashTimes());
    }

    @Test
    public void withoutListenerAccessItAsksForItAndSwitchingOffStopsTheFlash() {
        MarginalFlashSettingActivity activity = open().get();
        assertFalse(activity.qqSwitch.isClickable());

        click(activity.switchBtn);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(activity.qqSwitch.isClickable());

        click(activity.switchBtn);
        assertFalse(AppConfig.isMarginalFlashEnabled());
        assertEquals(MarginalFlashService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MarginalFlashService.class)));
        clickRow(activity.recyclerViewTimes, 0, R.id.rv_item_check);
        assertEquals(2, AppConfig.getMarginalFlashTimes());
        assertFalse(activity.qqSwitch.isClickable());
    }

    @Test
    public void switchingBackOnWithoutListenerAccessReEnablesTheListenerToGrant() {
        MarginalFlashSettingActivity activity = open().get();
        click(activity.switchBtn);
        click(activity.switchBtn);
        shadowOf(activity).getNextStartedActivity();

        click(activity.switchBtn);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, MarginalFlashService.class)));
    }
}
