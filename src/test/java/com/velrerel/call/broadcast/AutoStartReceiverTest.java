package com.velrerel.call.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velrerel.call.service.CallShowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auto-start broadcast starts the call-show service unless it runs already. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartReceiverTest {

    @Before
    @After
    public void notRunning() {
        CallShowService.serviceRunning = false;
    }

    @Test
    public void startsCallShowServiceOnlyWhenItIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent(AutoStartReceiver.AUTO_START_ACTION);

        new AutoStartReceiver().onReceive(app, action);
        assertEquals(CallShowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        CallShowService.serviceRunning = true;
        new AutoStartReceiver().onReceive(app, action);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
