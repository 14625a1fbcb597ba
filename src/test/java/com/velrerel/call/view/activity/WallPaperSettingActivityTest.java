package com.velrerel.call.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.shared.core.config.store.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live-wallpaper settings: each switch stores its state and locks or frees its seek bar. */
@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    @Test
    public void desktopSwitchClosesAndReopensTheDesktopWallpaper() {
        WallPaperSettingActivity activity = Robolectric.buildActivity(WallPaperSettingActivity.class).setup().get();
        assertTrue(activity.mDeskTopSwitch.isSelected());
        assertTrue(activity.mSeekBarDeskTop.isEnabled());

        activity.mDeskTopSwitch.performClick();
        assertTrue(AppConfig.isDesktopWallpaperClosed());
        assertFalse(activity.mDeskTopSwitch.isSelected());
        assertFalse(activity.mSeekBarDeskTop.isEnabled());
        assertFalse(AppConfig.isScreenWallpaperClosed());

        shadowOf(Looper.getMainLooper()).idle();
        activity.mDeskTopSwitch.performClick();
        assertFalse(AppConfig.isDesktopWallpaperClosed());
        assertTrue(activity.mSeekBarDeskTop.isEnabled());
    }
}
