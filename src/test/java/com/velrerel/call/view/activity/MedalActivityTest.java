package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.buttonData;
import static com.velrerel.call.view.activity.SettingsTestSupport.callBridge;
import static com.velrerel.call.view.activity.SettingsTestSupport.page;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velrerel.call.data.bean.LoginEntity;

import app.call.core.config.AppConfig;
import app.call.core.net.ApiClient;
import app.client.core.ui.widget.dialog.MedalDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The medal page: a medal taken from it after its ad pays its gold, shown in the medal dialog. */
@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void reachedMedalIsTakenAfterItsAd() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007012");
        for (String vid : new String[]{"v1001", "v1002", "v1003"}) {
            ApiClient.getInstance().likeVideo(vid).execute();
        }
        MedalActivity medal = Robolectric.buildActivity(MedalActivity.class).setup().get();
        String url = AppConfig.medalUrl + user.getUid();
        assertEquals(url, shadowOf(medal.incomeFragment.webView).getLastLoadedUrl());

        callBridge(medal.incomeFragment.webView, "getMedal", buttonData(page(url), "getMedal"));
        SettingsTestSupport.watchFullScreenAd();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MedalDialog));
        MedalDialog dialog = (MedalDialog) ShadowDialog.getLatestDialog();
        assertEquals("50", dialog.getScoreText().getText().toString());
        assertEquals("150", dialog.getTotalScoreText().getText().toString());
        dialog.getCloseButton().performClick();
        assertTrue(!dialog.isShowing());
    }
}
