/*
 * Reposts network connectivity changes on the default EventBus while the service exists. A
 * receiver for CONNECTIVITY_ACTION is registered in onCreate and unregistered in onDestroy. Each
 * broadcast posts an EventNetWork carrying whether an active network is available.
 */
package com.velrerel.call.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.velrerel.call.data.event.EventNetWork;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateService extends Service {
    // 声明一个连接管理器
    public ConnectivityManager connectivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        // 监听的广播为 ConnectivityManager.CONNECTIVITY_ACTION
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册监听器
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver gets no broadcasts after the
        // service is gone.
        unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cached from the latest broadcast and read only inside the receiver.
     */
    public NetworkInfo networkInfo;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断网络状态是否变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network is treated the same as an unavailable one and posts false.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    EventBus.getDefault().post(new EventNetWork(true));
                } else {
                    EventBus.getDefault().post(new EventNetWork(false));
                }
            }
        }
    };
}
