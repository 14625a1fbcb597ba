/*
 * Watches whether the home-screen shortcut permission has been granted on a detected device system
 * and notifies registered listeners once it has. The system type is matched from vendor and
 * version strings when the helper is built. Adding the first listener starts a PollTask, posted
 * every second on handler, that asks the matched RomType for the permission state. A grant
 * notifies all listeners and stops polling, which also clears the list; removing the last listener
 * stops polling too.
 */
package com.velrerel.accessibility.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.util.device.VivoHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public class ShortcutPermissionHelper {

    public interface Listener {
        void onPermissionGranted();
    }

    /**
     * Each constant pairs a vendor name and a regular expression for the lowercased version string
     * with a way to open the permission screen and to read the permission state; MIUI_V8 and
     * EMUI_V4_X return null and false.
     */
    public enum RomType {
        MIUI_V8("MIUI", "v8") {
            @Override
            public Intent createPermissionIntent() {
                return null;
            }

            @Override
            public boolean isPermissionGranted() {
                return false;
            }
        },
        /**
         * Example: version "Funtouch OS_2.5" lowercases to "funtouch os_2.5" and matches here,
         * while "funtouch os_3.0" matches VIVO_V3X.
         */
        VIVO_V2_5X("VIVO", "funtouch os_2\\.[5-9](.*)") {
            @Override
            public Intent createPermissionIntent() {
                return RomType.makeLaunchIntent("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity");
            }

            @Override
            public boolean isPermissionGranted() {
                return VivoHelper.isShortcutPermissionGranted();
            }
        },
        VIVO_V3X("VIVO", "funtouch os_[3-9]\\.[0-9](.*)") {
            @Override
            public Intent createPermissionIntent() {
                return RomType.makeLaunchIntent("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity");
            }

            @Override
            public boolean isPermissionGranted() {
                return VivoHelper.isShortcutPermissionGranted();
            }
        },
        EMUI_V4_X("EMUI", "emotionui_4\\.[1|0](.*)") {
            @Override
            public Intent createPermissionIntent() {
                return null;
            }

            @Override
            public boolean isPermissionGranted() {
                return false;
            }
        };
        public String vendorName;
        public String versionPattern;

        public abstract Intent createPermissionIntent();

        public static Intent makeLaunchIntent(String pkg, String cls) {
            Intent intent = new Intent();
            intent.setFlags(268435456);
            intent.setClassName(pkg, cls);
            return intent;
        }

        RomType(String vn, String vp) {
            this.vendorName = vn;
            this.versionPattern = vp;
        }

        public abstract boolean isPermissionGranted();
    }

    public class PollTask implements Runnable {
        @Override
        public void run() {
            if (romType == null) {
                stopPolling();
                return;
            }

            boolean hasPermission = romType.isPermissionGranted();
            boolean noListener = false;
            if (hasPermission) {
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        if (listener != null) {
                            listener.onPermissionGranted();
                        }
                    }
                    noListener = listeners.size() == 0;
                }
            }

            // A missing permission reposts the task after 1000 ms, and a grant always ends in
            // stopPolling. For MIUI_V8 and EMUI_V4_X, whose check is always false, polling
            // therefore runs until the last listener is removed.
            if (!noListener && !hasPermission) {
                handler.postDelayed(pollTask, 1000L);
            } else {
                stopPolling();
            }
        }
    }

    public static ShortcutPermissionHelper instance;

    public Context context;
    /**
     * new Handler() binds to the looper of the thread that builds the helper, so PollTask runs on
     * that thread.
     */
    public Handler handler = new Handler();
    public boolean isPolling;
    public Runnable pollTask = new PollTask();
    /**
     * Field initializers run in order, so romType is still null when detectRomType runs here, and
     * detection happens once per helper.
     */
    public RomType romType = detectRomType();
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public ShortcutPermissionHelper(Context ctx) {
        this.context = ctx;
    }

    public static ShortcutPermissionHelper getInstance() {
        synchronized (ShortcutPermissionHelper.class) {
            if (instance == null) {
                instance = new ShortcutPermissionHelper(PermissionRequestMgr.getContext());
            }
        }
        return instance;
    }

    private void startPolling() {
        if (!isPolling) {
            isPolling = true;
            handler.postDelayed(pollTask, 1000L);
        }
    }

    /**
     * Clearing the list means each listener hears of a grant at most once per polling cycle; a
     * later addListener starts a new cycle.
     */
    private void stopPolling() {
        if (isPolling) {
            isPolling = false;
            handler.removeCallbacks(pollTask);
            synchronized (listeners) {
                listeners.clear();
            }
        }
    }

    public void addListener(Listener listener) {
        // On an unsupported system listeners are dropped silently, and a listener already present
        // is not added twice; startPolling does nothing while a cycle runs.
        if (!isRomSupported()|| listener == null) return;
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            startPolling();
        }
    }

    public RomType detectRomType() {

        if (romType != null) {
            return romType;
        }

        PhoneOSUtil.OsInfo info = PhoneOSUtil.getOsInfo();
        for (RomType rom : RomType.values()) {
            // Constants are tried in declaration order. The first wins whose vendor matches
            // ignoring case and whose pattern matches the whole lowercased version; no match
            // leaves romType null.
            if (info.getVendor().equalsIgnoreCase(rom.vendorName) && info.getVersion().toLowerCase().matches(rom.versionPattern)) {
                romType = rom;
                break;
            }
        }

        return romType;
    }

    public void removeListener(Listener listener) {
        if (listener == null) return;

        Listener target = null;

        synchronized (listeners) {
            for (Listener l : listeners) {
                // Matching is by identity, not equals.
                if (l != null && l == listener) {
                    target = l;
                }
            }
        }

        if (target != null) {
            synchronized (listeners) {
                listeners.remove(target);
                if (listeners.size() == 0) {
                    stopPolling();
                }
            }
        }
    }

    public boolean isRomSupported() {
        return romType != null;
    }
}
