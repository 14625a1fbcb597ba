package com.velrerel.call.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velrerel.call.data.event.EventNetWork;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While the network service runs, each connectivity change is posted as EventNetWork. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateServiceTest {

    private final List<Boolean> seen = new ArrayList<>();

    @Subscribe
    public void onEvent(EventNetWork event) {
        seen.add(event.isAvailable());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void postsWhetherANetworkIsAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        Robolectric.buildService(NetworkStateService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, false), seen);
    }
}
