/*
 * Listens for the subscription phone-state broadcast to learn which SIM slot a call is on. It
 * stores that slot in GlobalState and announces it on EventBus. When the state turns idle and no
 * call is in progress, it starts the call-log service and re-checks the floating window after a
 * short delay.
 */
package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrerel.call.data.event.EventCardID;
import com.velrerel.call.service.PhoneNotificationService;
import com.quatatec.ailaidian.BaseApp;

import shared.call.common.config.GlobalState;
import app.shared.core.config.store.AppConfig;
import shared.call.common.ui.window.WindowStateManager;
import app.call.core.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取到双卡
 */
public class PhoneCardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        {
            if (intent.getAction().equals("android.intent.action.SUBSCRIPTION_PHONE_STATE")) {
                int slotKey = intent.getIntExtra("slot", -1);
                Logger.debug("get simId:" + slotKey);
                // The slot extra counts from zero, so slot 0 becomes card 1. A missing slot (-1)
                // becomes 0.
                GlobalState.simCardId = slotKey + 1;
                EventCardID mEventCardID = new EventCardID();
                mEventCardID.setCardId(GlobalState.simCardId);
                EventBus.getDefault().post(mEventCardID);
                int subscriptionKey = intent.getIntExtra("subscription", -1);
                String state = intent.getStringExtra("state");
                // getExtras() is read here without a null check, so this log line assumes the
                // broadcast carries extras.
                Logger.debug("ldvideo", "slot:" + slotKey + " ---subscription:" + subscriptionKey + " ----" + intent.getStringExtra("incoming_number") + " ----" + intent.getExtras().toString());

                // TextUtils.equals accepts a null state, so a broadcast without a state extra
                // simply skips this branch.
                if (TextUtils.equals(state, "IDLE")) {
                    PhoneNotificationService.startCallLogService();
                    if(!AppConfig.isInCall()) {
                        // The window check runs 500 ms later on the app's main handler. It reads
                        // the state again through refresh(), and restore() is called only when
                        // that fresh state equals 1.
                        BaseApp.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WindowStateManager.getInstance().refresh();
                                if (1 == WindowStateManager.getInstance().getState()) {
                                    WindowStateManager.getInstance().restore();
                                }
                            }
                        }, 500);
                    }
                }
            }
        }

    }

}
