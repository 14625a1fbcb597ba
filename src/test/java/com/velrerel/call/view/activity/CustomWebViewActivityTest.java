package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.buttonData;
import static com.velrerel.call.view.activity.SettingsTestSupport.page;
import static com.velrerel.call.view.activity.SettingsTestSupport.prompt;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.AppConfig;
import app.call.core.net.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The generic web page with the prompt bridge (JsInvokeJavaScope): the member centre after a login. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void freshEventBus() throws Exception {
        SettingsTestSupport.freshEventBus();
    }

    @Test
    public void memberCentreAfterLoginAndItsRatingButtonEarnsGold() throws Exception {
        ActivityController<CustomWebViewActivity> page = Robolectric.buildActivity(CustomWebViewActivity.class, new Intent()
                .putExtra(CustomWebViewActivity.EXTRA_URL, AppConfig.MC_BASE_URL)
                .putExtra(CustomWebViewActivity.EXTRA_TITLE, "会员中心")).setup();
        CustomWebViewActivity web = page.get();
        LoginEntity user = SettingsTestSupport.login("13800007008");
        EventBus.getDefault().post("loginSuccess");
        String url = AppConfig.MC_BASE_URL + user.getUid();
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());

        prompt(web.mWebView, "goodAppraiseAchieveGold", buttonData(page(url), "goodAppraiseAchieveGold"));
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()), market.getData());
        assertTrue(waitFor(() -> {
            String data = ApiClient.getInstance().getScoreSignInfo(1, "").execute().body().getData();
            return new Gson().fromJson(SecurityUtil.decryptResultDatae(data), ScoreSignBean.class).getUserScore() == 200;
        }));
        // back from the market: thanks, and the page's script timers run again
        TimerWebView timers = new TimerWebView(web);
        web.mWebView = timers;
        page.pause().resume();
        assertTrue(ShadowToast.showedToast("感谢支持"));
        assertFalse(timers.paused);
    }

    /** Tells whether the (process-wide) script timers of the web views are paused. */
    static class TimerWebView extends WebView {
        boolean paused;

        TimerWebView(Context context) {
            super(context);
        }

        @Override
        public void pauseTimers() {
            paused = true;
        }

        @Override
        public void resumeTimers() {
            paused = false;
        }
    }
}
