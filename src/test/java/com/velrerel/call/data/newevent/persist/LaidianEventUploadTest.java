package com.velrerel.call.data.newevent.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.view.activity.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.shared.core.config.store.AppConfig;
import stubserver.StubServer;

/** Start events: one per session when a screen comes up, telling where the start came from. */
@RunWith(RobolectricTestRunner.class)
public class LaidianEventUploadTest {

    private final List<String> bodies = new ArrayList<>();
    private OkHttpClient original;

    @BeforeClass
    public static void server() throws IOException {
        StubServer.start();
    }

    @Before
    public void recordUploads() throws Exception {
        drain();
        original = EventManager.okHttpClient;
        EventManager.okHttpClient = ApiClient.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            synchronized (bodies) {
                bodies.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        }).build();
    }

    @After
    public void restore() {
        EventManager.okHttpClient = original;
        SplashActivity.isFormLink = false;
    }

    @Test
    public void resumedScreenSendsOneStartEventPerSession() throws Exception {
        AppConfig.putLong(EventPersist.SESSION_TIME_ID, System.currentTimeMillis() / 1000 - 60);
        SplashActivity.isFormLink = true;

        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        drain();

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("funId=appStart"));
        // started from a link
        assertTrue(bodies.get(0).contains("funContent.content=3"));
        assertFalse(SplashActivity.isFormLink);

        // 30 s later the session is over: the next start is a plain one
        AppConfig.putLong(EventPersist.SESSION_TIME_ID, System.currentTimeMillis() / 1000 - 31);
        Robolectric.buildActivity(Activity.class).setup();
        drain();
        assertEquals(2, bodies.size());
        assertTrue(bodies.get(1).contains("funContent.content=1"));
    }

    @Test
    public void installEventOnlyOnFirstLaunch() throws Exception {
        LaidianEventUpload.appInstall();
        UserManager.getInstance().setFirstLaunch(false);
        LaidianEventUpload.appInstall();
        drain();

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("funId=appInstall"));
    }

    /** Waits until the upload thread has handled everything queued so far. */
    private static void drain() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        EventManager.postEventHandler.post(() -> done.set(true));
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.get());
    }
}
