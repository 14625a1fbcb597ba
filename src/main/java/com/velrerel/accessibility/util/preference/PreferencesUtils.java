/*
 * Offers a process-wide boolean preference store whose values go through a PreferenceFileUtils
 * file, with the SharedPreferences chosen in init held alongside. getInstance builds the instance
 * once. release detaches it and clears its fields so the next getInstance builds a new one, and
 * refresh re-runs init.
 */
package com.velrerel.accessibility.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferencesUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile PreferencesUtils instance;
    public Context context;
    public SharedPreferences.Editor editor;
    public PreferenceFileUtils fileUtils;
    public SharedPreferences sharedPreferences;

    public PreferencesUtils(Context ctx) {
        init(ctx);
    }

    public static PreferencesUtils getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PreferencesUtils.class) {
                if (instance == null) {
                    instance = new PreferencesUtils(ctx);
                }
            }
        }
        return instance;
    }

    public void release() {
        if (instance != null) {
            instance = null;
        }
        if (this.context != null) {
            this.context = null;
        }
        if (this.sharedPreferences != null) {
            this.sharedPreferences = null;
        }
        if (this.fileUtils != null) {
            this.fileUtils = null;
        }
        if (this.editor != null) {
            this.editor = null;
        }
    }

    /**
     * sharedPreferences doubles as the initialized flag: once set, later calls return without
     * changing anything until release nulls it. A null or empty name selects the default
     * preferences.
     */
    public void init(Context context, String sharedPreference) {
        synchronized (PreferencesUtils.class) {
            if (this.sharedPreferences != null) {
                return;
            }
            if (TextUtils.isEmpty(sharedPreference)) {
                this.context = context;
                this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                this.context = context;
                this.sharedPreferences = context.getSharedPreferences(sharedPreference, 0);
            }
            this.fileUtils = new PreferenceFileUtils();
            this.fileUtils.init(context);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean res = false;
        try {
            // The file is loaded twice, once per get. Any exception, such as a stored string "yes"
            // failing the Boolean cast, yields defaultValue.
            if (this.fileUtils.get(key) != null) {
                res = ((Boolean) this.fileUtils.get(key)).booleanValue();
            } else {
                res = defaultValue;
            }
        } catch (Exception e) {
            res = defaultValue;
        }
        return res;
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * Binds the preference file again after release; values are reread from the file on every
     * get anyway.
     */
    public void refresh(Context context) {
        init(context);
    }

    public void putBoolean(String key, boolean value) {
        this.fileUtils.put(key, value);
    }
}
