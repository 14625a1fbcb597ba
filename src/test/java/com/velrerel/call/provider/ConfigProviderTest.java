package com.velrerel.call.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.shared.core.config.store.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings shared across processes through the config provider's URI. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void valuesWrittenThroughTheProviderAreReadBackFromTheAppSettings() {
        Robolectric.setupContentProvider(ConfigProvider.class, "com.velrerel.call.provider.config");

        assertFalse(ConfigProvider.getBoolean("test_flag", false));
        ConfigProvider.putBoolean("test_flag", true);
        assertTrue(ConfigProvider.getBoolean("test_flag", false));
        assertTrue(AppConfig.getBoolean("test_flag", false));

        ConfigProvider.putString("test_name", "卡 1/主卡");
        assertEquals("卡 1/主卡", ConfigProvider.getString("test_name", ""));
        ConfigProvider.putLong("test_time", 1234567890123L);
        assertEquals(1234567890123L, ConfigProvider.getLong("test_time", 0L));
        ConfigProvider.putInt("test_count", -3);
        assertEquals(-3, ConfigProvider.getInt("test_count", 0));
        assertEquals(7L, ConfigProvider.getLong("test_missing", 7L));
    }

    @Test
    public void hasKeyIsTrueOnlyForStoredKeys() {
        Robolectric.setupContentProvider(ConfigProvider.class, "com.velrerel.call.provider.config");

        assertFalse(ConfigProvider.hasKey("test_never"));
        ConfigProvider.putString("test_name", "卡 1");
        ConfigProvider.putLong("test_time", 5L);
        assertTrue(ConfigProvider.hasKey("test_name"));
        assertTrue(ConfigProvider.hasKey("test_time"));
    }
}
