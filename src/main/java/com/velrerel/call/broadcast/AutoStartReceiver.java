package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrerel.call.service.CallShowService;

public class AutoStartReceiver extends BroadcastReceiver {
    public static final String AUTO_START_ACTION = "com.velrerel.call.autostart_action";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the start when CallShowService reports that it is already running.
        if (!CallShowService.serviceRunning) {
            autoStart(context, intent);
        }
    }

    private void autoStart(Context context, Intent intent) {
    }

}
