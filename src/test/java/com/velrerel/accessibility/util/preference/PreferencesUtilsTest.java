package com.velrerel.accessibility.util.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accessibility engine keeps its fix flags in the preference file: a flag survives a new instance. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @After
    public void tearDown() {
        if (PreferencesUtils.instance != null) {
            PreferencesUtils.instance.release();
        }
    }

    @Test
    public void flagWrittenIsReadBackAfterRelease() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.getInstance(context).putBoolean("float_fixed", true);
        PreferencesUtils.instance.release();

        PreferencesUtils again = PreferencesUtils.getInstance(context);
        assertTrue(again.getBoolean("float_fixed", false));
        assertFalse(again.getBoolean("missing", false));
    }
}
