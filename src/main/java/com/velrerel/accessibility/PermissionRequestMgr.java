package com.velrerel.accessibility;

import android.content.Context;

import com.quatatec.ailaidian.BaseApp;
import com.velrerel.accessibility.check.Checker;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the automatic fix run that CommonAccessibilityService works through: the permissions
 * still to fix and the one being fixed. The engine's context is the application's.
 */
public class PermissionRequestMgr {
    private static PermissionRequestMgr sInstance;

    private final LinkedList<PermissionType> mPending = new LinkedList<>();
    private PermissionType mCurrent;
    private boolean mRequesting;

    public static Context getContext() {
        return BaseApp.getContext();
    }

    public static synchronized PermissionRequestMgr getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionRequestMgr();
        }
        return sInstance;
    }

    /**
     * Starts a run over every supported permission the checker does not report granted.
     */
    public synchronized void startRequest() {
        mPending.clear();
        mCurrent = null;
        Checker checker = new Checker(getContext());
        List<PermissionType> types = ActionManager.getDeviceSupportPermissionType();
        for (PermissionType type : types) {
            if (checker.checkPermission(type.getValue()) != 0) {
                mPending.add(type);
            }
        }
        mRequesting = true;
    }

    /**
     * Moves to the next permission; null ends the run.
     */
    public synchronized PermissionType next() {
        mCurrent = mPending.poll();
        if (mCurrent == null) {
            mRequesting = false;
        }
        return mCurrent;
    }

    public synchronized PermissionType getCurrent() {
        return mCurrent;
    }

    public synchronized boolean isRequesting() {
        return mRequesting;
    }

    /**
     * Drops the run; the service stops at its next step without reporting completion.
     */
    public synchronized void cancelRequest() {
        mPending.clear();
        mCurrent = null;
        mRequesting = false;
    }
}
