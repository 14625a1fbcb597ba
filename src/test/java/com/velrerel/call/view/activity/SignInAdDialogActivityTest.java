package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.buttonData;
import static com.velrerel.call.view.activity.SettingsTestSupport.callBridge;
import static com.velrerel.call.view.activity.SettingsTestSupport.page;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.quatatec.unitionadproxy.MidasAdActivity;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.ad.AdManager;
import app.call.core.config.AppConfig;
import app.call.core.net.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Sign-in from the task page: its reward video, then the day is signed and the gold paid. */
@RunWith(RobolectricTestRunner.class)
public class SignInAdDialogActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void signInButtonShowsTheRewardVideoThenSignsIn() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007007");
        String url = AppConfig.taskUrl + "?token=" + user.getToken();
        Intent open = new Intent().putExtra(TaskWebViewActivity.EXTRA_URL, url).putExtra(TaskWebViewActivity.EXTRA_TITLE, "做任务赚金币");
        TaskWebViewActivity tasks = Robolectric.buildActivity(TaskWebViewActivity.class, open).setup().get();
        callBridge(tasks.webView, "singninToshowAd", buttonData(page(url), "singninToshowAd"));

        Intent intent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(SignInAdDialogActivity.class.getName(), intent.getComponent().getClassName());
        SignInAdDialogActivity dialog = Robolectric.buildActivity(SignInAdDialogActivity.class, intent).setup().get();
        assertEquals("看完视频即可签到，领取10金币", dialog.mTvReward.getText().toString());
        dialog.mLLReward.performClick();
        SettingsTestSupport.watchFullScreenAd();

        assertTrue(waitFor(dialog::isFinishing));
        assertEquals(SignInAdDialogActivity.RESULT_CODE_INCENTIVE_VIDEO, shadowOf(dialog).getResultCode());
        String data = ApiClient.getInstance().getScoreSignInfo(1, "").execute().body().getData();
        ScoreSignBean sign = new Gson().fromJson(SecurityUtil.decryptResultDatae(data), ScoreSignBean.class);
        assertTrue(sign.isUserIsSign());
        assertEquals(110, sign.getUserScore());
    }

    @Test
    public void theHiddenRewardScreenClosesWhenTheAdFailsOrIsLeftEarly() throws Exception {
        Intent incentive = new Intent().putExtra("isIncentiveVideoAd", true);
        AdManager.setNeedAd(false); // no ad can load
        SignInAdDialogActivity noAd = Robolectric.buildActivity(SignInAdDialogActivity.class, incentive).setup().get();
        assertTrue(waitFor(noAd::isFinishing));

        AdManager.setNeedAd(true);
        SignInAdDialogActivity leftEarly = Robolectric.buildActivity(SignInAdDialogActivity.class, incentive).setup().get();
        Intent ad = null;
        for (int i = 0; i < 20 && ad == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ad = next != null && MidasAdActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        Robolectric.buildActivity(MidasAdActivity.class, ad).setup().get().finish();
        assertTrue(waitFor(leftEarly::isFinishing));
    }
}
