package com.velrerel.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.velrerel.accessibility.action.OpenRuleItem;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.accessibility.intent.IntentItem;
import com.velrerel.accessibility.util.LogUtils;
import com.velrerel.accessibility.util.SearchUtils;
import com.velrerel.accessibility.util.preference.PreferencesUtils;
import com.velrerel.call.data.event.EventPermissionFix;

import org.greenrobot.eventbus.EventBus;

/**
 * Drives the automatic fix. For each permission PermissionRequestMgr holds, it opens the settings
 * page and, where the ROM's rule names the nodes, finds the app's row and clicks its switch, then
 * goes back and reports the permission's state. A permission without a rule is reported as it
 * stands. The fix screens hear EventPermissionFix: type 99998 when a fix can start, 99997 while
 * one runs, a PermissionType value with status 1 (fixing), 2 (granted) or 0 (not granted) per
 * permission, and 99999 when the run is over.
 */
public class CommonAccessibilityService extends AccessibilityService {
    public static final String TAG = "CommonAccessibilityService";
    public static final int EVENT_FIX_DONE = 99999;
    public static final int EVENT_FIX_READY = 99998;
    public static final int EVENT_FIX_RUNNING = 99997;
    public static final int STATUS_NOT_FIXED = 0;
    public static final int STATUS_FIXING = 1;
    public static final int STATUS_FIXED = 2;
    /** How long one settings page is worked before it is left. */
    public static final long PAGE_TIMEOUT = 8000L;
    /** Wait after going back, so the state is read once the page has closed. */
    public static final long BACK_DELAY = 800L;
    public static final int MAX_SCROLLS = 6;

    private static CommonAccessibilityService sService;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Rule of the page on screen; null while no page is being worked. */
    private OpenRuleItem mRule;
    private int mScrolls;

    private final Runnable mOpenNext = new Runnable() {
        @Override
        public void run() {
            openNext();
        }
    };

    private final Runnable mPageTimeout = new Runnable() {
        @Override
        public void run() {
            leavePage();
        }
    };

    private final Runnable mReportAndNext = new Runnable() {
        @Override
        public void run() {
            PermissionType current = PermissionRequestMgr.getInstance().getCurrent();
            if (current != null) {
                report(current);
            }
            openNext();
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sService = this;
        prepareForAutoEnableFunction();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (sService == this) {
            sService = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        PermissionRequestMgr.getInstance().cancelRequest();
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (mRule == null || event == null || !PermissionRequestMgr.getInstance().isRequesting()) {
            return;
        }
        if (TextUtils.equals(getPackageName(), event.getPackageName())) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root != null) {
            applyRule(root);
        }
    }

    /**
     * Tells the fix screens that the service is on: 99998 to show the progress panel and start,
     * 99997 to only show the panel while a run goes on. Nothing happens while the service is not
     * connected.
     */
    public static void prepareForAutoEnableFunction() {
        if (sService == null) {
            return;
        }
        int type = PermissionRequestMgr.getInstance().isRequesting() ? EVENT_FIX_RUNNING : EVENT_FIX_READY;
        EventBus.getDefault().post(new EventPermissionFix(type, 0));
    }

    /**
     * Starts a run over the permissions not yet granted, unless one is going on or the service is
     * not connected.
     */
    public static void startReuqest() {
        if (sService == null || PermissionRequestMgr.getInstance().isRequesting()) {
            return;
        }
        PermissionRequestMgr.getInstance().startRequest();
        sService.openNext();
    }

    private void openNext() {
        mHandler.removeCallbacksAndMessages(null);
        mRule = null;
        PermissionRequestMgr mgr = PermissionRequestMgr.getInstance();
        if (!mgr.isRequesting()) {
            // Cancelled: stop without reporting completion.
            return;
        }
        PermissionType type = mgr.next();
        if (type == null) {
            EventBus.getDefault().post(new EventPermissionFix(EVENT_FIX_DONE, 0));
            return;
        }
        OpenRuleItem rule = ActionManager.getOpenRuleItem(type.getValue());
        IntentItem page = ActionManager.getIntentItemInfo(type);
        if (rule == null || page == null) {
            report(type);
            mHandler.post(mOpenNext);
            return;
        }
        EventBus.getDefault().post(new EventPermissionFix(type.getValue(), STATUS_FIXING));
        try {
            Intent intent = page.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "open " + type + ": " + e);
            report(type);
            mHandler.post(mOpenNext);
            return;
        }
        mRule = rule;
        mScrolls = 0;
        mHandler.postDelayed(mPageTimeout, PAGE_TIMEOUT);
    }

    /**
     * Works the page on screen: waits for the identify node (unless it may be skipped), scrolls
     * until the locate node shows, then clicks the click node near it (a switch already on is
     * left as it is) and leaves the page.
     */
    private void applyRule(AccessibilityNodeInfo root) {
        OpenRuleItem rule = mRule;
        if (rule.mIdentifyNode != null && !rule.mIdentifyNode.mAllowSkip && rule.mIdentifyNode.find(root) == null) {
            return;
        }
        AccessibilityNodeInfo row = rule.mLocateNode == null ? root : rule.mLocateNode.find(root);
        if (row == null) {
            if (rule.mScrollNode != null && mScrolls < MAX_SCROLLS) {
                AccessibilityNodeInfo list = rule.mScrollNode.find(root);
                if (list == null) {
                    list = findScrollable(root);
                }
                if (list != null && list.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
                    mScrolls++;
                }
            }
            return;
        }
        if (rule.mClickNode != null) {
            AccessibilityNodeInfo target = TextUtils.isEmpty(rule.mClickNode.mClassName)
                    ? rule.mClickNode.find(root)
                    : SearchUtils.findNodeByClassName(row, rule.mClickNode.mClassName);
            if (target == null) {
                return;
            }
            if (!(target.isCheckable() && target.isChecked()) && !click(target)) {
                return;
            }
            markFixed(rule.mPermissionType);
        }
        leavePage();
    }

    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private static AccessibilityNodeInfo findScrollable(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        if (node.isScrollable()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findScrollable(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Records a switch turned on where the ROM offers no way to read it back; the checkers read
     * these flags.
     */
    private void markFixed(int permissionType) {
        String key = null;
        if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue()) {
            key = "zen_permission_auto_start";
        } else if (permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
            key = "screen_lock_display";
        } else if (permissionType == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
            key = "start_bg_activity";
        } else if (permissionType == PermissionType.TYPE_OVERLAY.getValue()) {
            key = "float_window_permission";
        }
        if (key != null) {
            PreferencesUtils.getInstance(getApplicationContext()).putBoolean(key, true);
        }
    }

    private void leavePage() {
        mHandler.removeCallbacks(mPageTimeout);
        mRule = null;
        if (!PermissionRequestMgr.getInstance().isRequesting()) {
            return;
        }
        performGlobalAction(GLOBAL_ACTION_BACK);
        mHandler.postDelayed(mReportAndNext, BACK_DELAY);
    }

    private void report(PermissionType type) {
        int status = new Checker(getApplicationContext()).checkPermission(type.getValue()) == 0
                ? STATUS_FIXED : STATUS_NOT_FIXED;
        EventBus.getDefault().post(new EventPermissionFix(type.getValue(), status));
    }
}
