package com.quatatec.adengine.download;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.StubServer;

/** The ad engine's APK download: the service downloads what its caller asks for, notifies and installs it. */
@RunWith(RobolectricTestRunner.class)
public class DownIntentServiceTest {

    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    private static Application setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the library's provider at start; it gives OkDownload the app
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        // the phone has room for the file
        ShadowStatFs.registerStats(DownloadManager.getParentFile(app), 1000, 1000, 1000);
        return app;
    }

    private static Notification notification(Application app, String text) throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        assertTrue(waitFor(() -> (found[0] = shadowOf(notifications).getAllNotifications().stream().filter(n ->
                text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().orElse(null)) != null));
        return found[0];
    }

    @Test
    public void downloadsTheApkShowsItDoneAndOpensTheInstaller() throws Exception {
        Application app = setUpPhone();
        DownIntentService.startDownIntentService(new DownloadParameter(app, server + "media/apk/tianqi.apk", "天气", null));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownIntentService.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildService(DownIntentService.class, intent).create().startCommand(0, 1);

        notification(app, "下载完成， 请点击安装");
        File apk = new File(DownloadManager.getParentFile(app), "天气");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadShowsARetryThatAsksForTheSameFile() throws Exception {
        Application app = setUpPhone();
        String url = server + "no/such/app.apk";
        DownIntentService.startDownIntentService(new DownloadParameter(app, url, "日历", null));
        Robolectric.buildService(DownIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Notification failed = notification(app, "下载失败， 请点击重试");
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(DownIntentService.ACTION_DOWNLOAD, retry.getAction());
        assertEquals(url, retry.getStringExtra(DownIntentService.EXTRA_URL));
        assertEquals("日历", retry.getStringExtra(DownIntentService.EXTRA_FILE_NAME));
    }
}
