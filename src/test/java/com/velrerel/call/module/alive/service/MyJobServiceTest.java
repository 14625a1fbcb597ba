package com.velrerel.call.module.alive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrerel.call.broadcast.AutoStartReceiver;
import com.velrerel.call.service.CallShowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keep-alive job: each run brings the call-show service back and books the next run an hour on. */
@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Test
    public void jobRunRestartsCallShowServiceAndBooksNextRun() {
        Application app = RuntimeEnvironment.getApplication();
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();

        assertFalse(service.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> AutoStartReceiver.AUTO_START_ACTION.equals(sent.getAction())));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallShowService.class.getName(), started.getComponent().getClassName());
        JobInfo next = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(MyJobService.JOB_ID);
        assertNotNull(next);
        assertEquals(MyJobService.MINIMUM_LATENCY, next.getMinLatencyMillis());
    }
}
