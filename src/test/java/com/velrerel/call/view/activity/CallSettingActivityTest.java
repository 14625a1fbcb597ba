package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call-show settings: the on/off switch and the call flashlight, which needs the camera. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingActivityTest {

    @Test
    public void switchesTurnCallShowOffAndTheFlashlightOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        assertTrue(row(activity.mRecyclerView, 0).findViewById(R.id.switch_btn).isSelected());

        row(activity.mRecyclerView, 0).findViewById(R.id.switch_btn).performClick();
        assertFalse(AppConfig.isCallShowEnabled());

        row(activity.mRecyclerView, 1).findViewById(R.id.switch_btn).performClick();
        assertTrue(AppConfig.isCallFlashOpen());
        assertTrue(row(activity.mRecyclerView, 1).findViewById(R.id.switch_btn).isSelected());
    }

    @Test
    public void storedFlashlightIsTurnedOffWithoutTheCameraPermission() {
        AppConfig.setCallFlashOpen(true);
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        assertFalse(AppConfig.isCallFlashOpen());
        assertFalse(row(activity.mRecyclerView, 1).findViewById(R.id.switch_btn).isSelected());
    }
}
