package com.velrerel.call.tiktokapi;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.downloader.Progress;
import com.google.gson.Gson;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.VideoPlayActivity;

import app.call.core.net.ApiClient;
import app.call.core.util.ShareManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Douyin's answer to a shared video comes back through the entry activity to the video screen. */
@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void shareAnswerReachesTheVideoScreen() throws Exception {
        String data = ApiClient.getInstance().getVideoInfo("v1002").execute().body().getData();
        VideoInfoBean video = new Gson().fromJson(SecurityUtil.decryptResultDatae(data), VideoInfoBean.class);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance().shareVideo(player, video, new ShareManager.ShareVideoListener() {
            public void onDownloadStart(String savePath) {
            }

            public void onDownloadProgress(Progress progress) {
            }

            public void onDownloadComplete() {
            }

            public void onDownloadFailed() {
            }

            public void onShareResult(Intent data) {
            }
        });
        Intent[] answer = new Intent[1];
        assertTrue(waitFor(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TikTokEntryActivity.class.getName(), answer[0].getComponent().getClassName());

        TikTokEntryActivity entry = Robolectric.buildActivity(TikTokEntryActivity.class, answer[0]).setup().get();
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isSuccess", false));
        assertEquals(0, back.getIntExtra("code", -1));
        assertTrue(entry.isFinishing());
    }
}
