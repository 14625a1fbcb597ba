/*
 * Keeps a repeating broadcast to TimeAlarmReceiver scheduled and, when the config switch is on,
 * also fires that broadcast at once whenever the device is unlocked. onCreate builds the
 * AlarmManager and PendingIntent, and onStartCommand rebuilds any that are null, chooses whether
 * to listen for unlocks, then reschedules. The inner receiver, onStartCommand and onDestroy share
 * the registered flag, so registering and unregistering each happen at most once per cycle.
 */
package com.velrerel.call.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.velrerel.call.broadcast.TimeAlarmReceiver;
import com.quatatec.ailaidian.BaseApp;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.util.Logger;

public class TimeAlarmService extends Service {
  public AlarmManager alarmManager;
  public PendingIntent pendingIntent;
  /**
   * Static, so it outlives a single service instance; this class sets it on unlock and never
   * clears it.
   */
  public static boolean userPresent;
  /**
   * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
   * registered, so this flag gates both directions.
   */
  public boolean registered = false;
  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  private void registerPresentReceiver() {
    // Suspension outranks the switch: a suspended user gets the receiver removed instead of added.
    if (UserManager.getInstance().isSuspended()) {
      unregisterPresentReceiver();
      return;
    }
    if (!registered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_USER_PRESENT);
      // Registered on the application context, so unregisterPresentReceiver must use that same
      // context to remove it.
      BaseApp.getContext().registerReceiver(userPresentReceiver, filter);
      registered = true;
    }
  }

  public void unregisterPresentReceiver() {
    if (registered) {
      BaseApp.getContext().unregisterReceiver(userPresentReceiver);
      registered = false;
    }
  }

  public UserPresentReceiver userPresentReceiver = new UserPresentReceiver();

  public class UserPresentReceiver extends BroadcastReceiver {
    public String lastAction = null;
    @Override public void onReceive(Context context, Intent intent) {
      lastAction = intent.getAction();
      if (UserManager.getInstance().isSuspended()) {
        unregisterPresentReceiver();
        return;
      }
      if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
        userPresent = true;
        Intent intent1 = new Intent(TimeAlarmService.this, TimeAlarmReceiver.class);
        // Same target, request code 0 and FLAG_UPDATE_CURRENT as the alarm's PendingIntent, so an
        // unlock delivers the same broadcast the alarm does, immediately.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TimeAlarmService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
          pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
          e.printStackTrace();
        }
      }
    }
  }


  @Override public void onCreate() {
    super.onCreate();
    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(this, TimeAlarmReceiver.class);
    pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Logger.debug("ldvideo","TimeAlarmService onCreate");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    unregisterPresentReceiver();
    Logger.debug("ldvideo","TimeAlarmService onDestroy");
  }

  /**
   * The intent argument is never read, so the null intent a START_STICKY restart may deliver does
   * not matter here.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (alarmManager == null) {
      alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }
    if (pendingIntent == null) {
      Intent intent2 = new Intent(this, TimeAlarmReceiver.class);
      pendingIntent = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // The first delivery is due now; RTC does not wake the device, so a sleeping device gets it
    // when it next wakes.
    long triggerAtTime = System.currentTimeMillis();
    if (AppConfig.userPresentSwitch == 1){
      registerPresentReceiver();
    }else {
      unregisterPresentReceiver();
    }

    // Rescheduling with an equal PendingIntent replaces the earlier alarm rather than adding one;
    // 7200000 ms is 2 × 60 × 60 × 1000.
    if (alarmManager != null && pendingIntent != null) {
      // repeat every two hours
      alarmManager.setInexactRepeating(AlarmManager.RTC, triggerAtTime, 7200000L, pendingIntent);
    }

    return START_STICKY;
  }


}
