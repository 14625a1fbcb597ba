/*
 * Exits the app after 15 minutes without a new start command. Each onStartCommand cancels the
 * pending exit on the shared BaseApp handler and posts it again 900,000 ms later, so repeated
 * starts keep pushing the exit back. onDestroy cancels it.
 */
package com.velrerel.call.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;

public class ExitAppService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitRunnable != null) {
            BaseApp.getHandler().removeCallbacks(exitRunnable);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseApp.getHandler().removeCallbacks(exitRunnable);
        BaseApp.getHandler().postDelayed(exitRunnable, 15 * 60 * 1000);
        // START_STICKY lets the system recreate the service after a kill; the restart runs
        // onStartCommand again, which schedules a fresh timer.
        return Service.START_STICKY;
    }

    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            BaseActivity.exitApp();
        }
    };
    public PendingIntent pendingIntent;
    public AlarmManager alarmManager;

}
