package com.quatatec.ailaidian;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so every screen that asks whether the app's live
 * wallpaper is set would fail under the host. This shadow, named in robolectric.properties for the
 * tests and the start command, answers that no live wallpaper is set.
 */
@Implements(WallpaperManager.class)
public class NoLiveWallpaper {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
