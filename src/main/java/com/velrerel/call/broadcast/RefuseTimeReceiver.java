package com.velrerel.call.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrerel.call.view.activity.RemindCallRefuseDialogActivity;

/**
 * Alarm set by the "remind me later" reject strategy of the call show: when it fires, the
 * call-back reminder opens for the rejected number.
 */
public class RefuseTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // delayType 0/1/2 = half an hour / one hour / two hours after the call.
        int delayType = intent.getIntExtra("delayType", RemindCallRefuseDialogActivity.TYPE_HALF);
        String phone = intent.getStringExtra("delayPhone");
        RemindCallRefuseDialogActivity.startActivity(context, delayType, phone);
    }
}
