package com.quatatec.zuilaidian.utils;

import com.quatatec.ailaidian.BaseApp;

import java.io.File;

import shared.callshow.app.util.FlashlightManager;

/**
 * The app's cache folder, and the flashlight that blinks on incoming calls.
 */
public class CacheDirUtils {

    /** Turning the call flash on finds the camera with a flash; turning it off frees it. */
    public static void setFlashLight(boolean open) {
        if (open) {
            FlashlightManager.getInstance().init();
        } else {
            FlashlightManager.getInstance().release();
        }
    }

    /** Deletes everything in the app's internal cache folder. */
    public static void clearCache() {
        File[] files = BaseApp.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
