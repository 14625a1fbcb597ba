package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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

    /**
     * Brings the call-show service back (the keep-alive job and boot send this receiver's action);
     * from Android 8 a start from the background has to be a foreground-service start.
     */
    private void autoStart(Context context, Intent intent) {
        Intent service = new Intent(context, CallShowService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

}
