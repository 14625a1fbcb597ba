package com.lzx.musiclibrary;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Util;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.control.BasePlayControl;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.notification.NotificationCreater;
import com.lzx.musiclibrary.playback.player.ExoDownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import media.music.library.download.provider.DownloadProvider;
import stubserver.StubServer;

/** The music library's notification buttons and its offline-song download service. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    private static PendingIntent action(Context context, String action) {
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
    }

    @Test
    public void notificationButtonsPauseResumeAndCloseThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        File song = new File(app.getFilesDir(), "qingtian.mp3");
        assertTrue(song.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        BasePlayControl player = MusicManager.get().getPlayControl().getController();
        try {
            SongInfo info = new SongInfo();
            info.setSongUrl(song.getPath());
            MusicManager.get().playMusicByInfo(info);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BasePlayControl.STATE_PLAYING, player.getStatus());

            // the notification's settings reach the music service as a parcel
            NotificationCreater sent = new NotificationCreater.Builder()
                    .setTitle("晴天")
                    .setPauseIntent(action(app, "com.lzx.nicemusic.play_pause"))
                    .setCloseIntent(action(app, "com.lzx.nicemusic.close"))
                    .build();
            Parcel parcel = Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            NotificationCreater creater = NotificationCreater.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals("晴天", creater.getTitle());

            creater.getPauseIntent().send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BasePlayControl.STATE_PAUSED, player.getStatus());
            creater.getPauseIntent().send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BasePlayControl.STATE_PLAYING, player.getStatus());
            creater.getCloseIntent().send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BasePlayControl.STATE_IDLE, player.getStatus());
        } finally {
            MusicManager.get().reset();
            service.destroy();
        }
    }

    @Test
    public void downloadServiceSavesTheSongAndShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is online: its network reaches the internet
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        DownloadRequest request = new DownloadRequest.Builder("qingtian", Uri.parse(server + "media/music/qingtian.mp3"))
                .setData(Util.getUtf8Bytes("晴天"))
                .build();
        Intent intent = DownloadService.buildAddDownloadIntent(app, ExoDownloadService.class, request, false);
        ServiceController<ExoDownloadService> service = Robolectric.buildService(ExoDownloadService.class, intent)
                .create().startCommand(0, 1);
        try {
            com.google.android.exoplayer2.offline.DownloadManager manager = DownloadProvider.getInstance(app).getDownloadManager();
            Download[] done = new Download[1];
            assertTrue(waitFor(() -> (done[0] = manager.getDownloadIndex().getDownload("qingtian")) != null
                    && done[0].state == Download.STATE_COMPLETED));
            assertTrue(done[0].getBytesDownloaded() > 0);

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> "晴天".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT))))));
        } finally {
            service.destroy();
        }
    }
}
