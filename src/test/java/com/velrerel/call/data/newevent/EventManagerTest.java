package com.velrerel.call.data.newevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrerel.call.data.newevent.model.AppStartEvent;
import com.velrerel.call.data.newevent.model.Event;
import com.velrerel.call.data.newevent.persist.EventPersist;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.call.core.net.ApiClient;
import stubserver.StubServer;

/** The own analytics: events go to the server's event/upload; one that fails is kept and sent again. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    private final List<String> bodies = new ArrayList<>();
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private OkHttpClient original;

    @BeforeClass
    public static void server() throws IOException {
        StubServer.start();
    }

    @Before
    public void recordUploads() throws Exception {
        // what the app sent at its start is not part of the test
        drain();
        original = EventManager.okHttpClient;
        EventManager.okHttpClient = ApiClient.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            synchronized (bodies) {
                bodies.add(body.readUtf8());
            }
            if (failuresLeft.getAndDecrement() > 0) {
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build();
    }

    @After
    public void restore() {
        EventManager.okHttpClient = original;
    }

    @Test
    public void eventIsUploadedAsFormAndNotKept() throws Exception {
        AppStartEvent event = new AppStartEvent("normal", "3");
        EventManager.sendEvent(event);

        drain();
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("funId=appStart"));
        assertTrue(bodies.get(0).contains("funContent.content=3"));
        assertTrue(bodies.get(0).contains("eventId=" + event.getEventId()));
        assertTrue(EventPersist.getEventAll().isEmpty());
    }

    @Test
    public void failedUploadIsKeptAndSentAgain() throws Exception {
        failuresLeft.set(1);
        AppStartEvent event = new AppStartEvent("normal", "1");
        EventManager.sendEvent(event);

        drain();
        assertTrue(EventPersist.getEventAll().contains(event));
        // the second try comes 2 s later and goes through
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        drain();
        assertEquals(2, bodies.size());
        assertEquals(bodies.get(0), bodies.get(1));
        assertTrue(EventPersist.getEventAll().isEmpty());
    }

    @Test
    public void storedEventsOfTodayAreResentAndOlderOnesDropped() throws Exception {
        Event today = new AppStartEvent("normal", "1");
        Event yesterday = new AppStartEvent("normal", "2");
        yesterday.setActionTime(System.currentTimeMillis() - 36 * 3600 * 1000L);
        EventPersist.saveEvent(today);
        EventPersist.saveEvent(yesterday);

        EventManager.reSendLastFail();

        drain();
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("eventId=" + today.getEventId()));
        assertTrue(EventPersist.getEventAll().isEmpty());
    }

    /** Waits until the upload thread has handled everything queued so far. */
    private static void drain() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        EventManager.postEventHandler.post(() -> done.set(true));
        waitUntil(done::get);
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
