/*
 * Flashes an animation in an overlay window when WeChat or QQ posts a clearable notification. The
 * notification callback checks the global switch and the per-app switch in AppConfig, and skips
 * while an animation is running. It creates the window on first use and starts the flash through
 * the view's FlashListener callback. When MarginalFlashView reports the end of its animation,
 * animEnd hides the window but keeps the static flashDialog for reuse; only onDestroy drops it.
 */
package com.velrerel.call.service;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.RequiresApi;

import com.velrerel.call.view.widget.MarginalFlashView;

import app.shared.core.config.store.AppConfig;
import com.app.core.ui.window.SystemFloatWindow;
import com.app.core.ui.window.FloatWindow;

public class MarginalFlashService extends NotificationListenerService  implements MarginalFlashView.AnimationEndListener{
    public String TAG = "MarginalFlashService";
    /**
     * Static, so the window outlives a single callback and dismissDialog can reach it without an
     * instance.
     */
    public static FloatWindow flashDialog = null;

    public static String WECHAT_PACKAGE = "com.tencent.mm";
    public static String QQ_PACKAGE = "com.tencent.mobileqq";

    public MarginalFlashView flashView;

    /**
     * 弹窗动画监听
     */
    public MarginalFlashService.FlashListener listener;


    private FloatWindow createDialog(Context context){
        FloatWindow dialog = new SystemFloatWindow(context);
        android.view.WindowManager.LayoutParams lp = dialog.getLayoutParams();
        // The window takes no touches, so input passes through to whatever is underneath, and it
        // turns the screen on and keeps it on while shown.
        lp.flags |= android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        dialog.setLayoutParams(lp);
        flashView = new MarginalFlashView(context);
        // The callback taken from the view is what the notification handler uses to start the
        // flash.
        listener = flashView.getCallback();
        flashView.setEndListener(this);
        dialog.setContentView(flashView);
        return dialog;
    }

    @Override
    public void animEnd() {
        dismissDialog();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(flashDialog != null){
            flashDialog.dismiss();
            flashDialog = null;
        }
    }

    @Override
    @RequiresApi(api = 19)
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {

    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        String notificationPkg = statusBarNotification.getPackageName();
        // Ongoing notifications, which the user cannot clear, never trigger a flash.
        if (!statusBarNotification.isClearable()) {
            return;
        }
        if (!AppConfig.isMarginalFlashEnabled()) {
            return;
        }
        //动画进行中则不再展示新的动画
        if (flashView != null && flashView.isRunning2()) {
            return;
        }
        if(WECHAT_PACKAGE.equals(notificationPkg) && AppConfig.isWechatFlashEnabled()) {
            if(flashDialog == null){
                flashDialog = createDialog(this);
            }
            // A failure to show the window is only logged, and onFlash below is still called.
            try {
                flashDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the view's callback when listener has not been set yet.
            if(listener == null){
                listener = flashView.getCallback();
            }
            listener.onFlash();
        }
        if(QQ_PACKAGE.equals(notificationPkg) && AppConfig.isQqFlashEnabled()){
            if(flashDialog == null){
                flashDialog = createDialog(this);
            }
            try {
                flashDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(listener == null){
                listener = flashView.getCallback();
            }
            listener.onFlash();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }


    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the feature is on, a start command refreshes an existing view and builds the window
        // before the first notification arrives, without showing it.
        if(AppConfig.isMarginalFlashEnabled()) {
            if (flashView != null) {
                flashView.refresh();
            }
            if(flashDialog == null){
                flashDialog = createDialog(this);
            }

        }
        return START_STICKY;
    }


    /**
     * Only hides the window; the reference stays, so the next notification shows the same window
     * again.
     */
    public static void  dismissDialog(){
        if(flashDialog != null){
            flashDialog.dismiss();
        }
    }


    /**
     * 弹窗动画监听
     */
    public interface FlashListener{
        void onFlash();
    }


}
