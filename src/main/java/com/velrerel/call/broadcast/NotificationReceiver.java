/*
 * Turns the accept and hang-up button broadcasts from the call notification into an
 * EventCallStatue posted on the default EventBus, so the call screen's subscriber learns the
 * user's choice.
 */
package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrerel.call.data.event.EventCallStatue;
import com.velrerel.call.service.CallShowService;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        EventCallStatue statue = new EventCallStatue();

        // Only the two actions "accept" and "hangup" do anything; any other action falls through
        // the switch without posting an event.
        switch (action) {
            case "accept":
                // Both static fields belong to CallShowService and can still be null, so the
                // foreground notification is re-posted from the shared builder only when both
                // exist.
                if (CallShowService.notificationManager!=null&&
                        CallShowService.foregroundBuilder!=null) {
                    CallShowService.notificationManager.notify(10001, CallShowService.foregroundBuilder.build());
                }
                statue.setAccept(true);
                EventBus.getDefault().post(statue);
                break;
            case "hangup":
                statue.setAccept(false);
                EventBus.getDefault().post(statue);
                break;
        }

    }
}
