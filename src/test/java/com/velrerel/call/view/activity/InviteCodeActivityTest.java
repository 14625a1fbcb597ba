package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;
import lib.call.core.ui.widget.dialog.InviteLimitDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Binding an invite code (settings row 9): the reward, and the codes the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static InviteCodeActivity submit(String code) {
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        activity.mCodeText.setText(code);
        activity.mRequireBtn.performClick();
        return activity;
    }

    @Test
    public void codeIsBoundAndRewarded() throws Exception {
        SettingsTestSupport.login("13800007003");
        InviteCodeActivity activity = submit("ld2024");
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("绑定成功，获得100金币", ShadowToast.getTextOfLatestToast());
        ResponseDate<ScoreSignBean> info = ApiClient.getInstance().getScoreSignInfo(1, "").execute().body();
        assertEquals(200, new Gson().fromJson(SecurityUtil.decryptResultDatae(info.getData()), ScoreSignBean.class).getUserScore());
    }

    @Test
    public void fullUnknownAndEmptyCodesKeepThePageOpen() throws Exception {
        SettingsTestSupport.login("13800007010");
        InviteCodeActivity full = submit("LD0001");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteLimitDialog));
        assertEquals("该邀请码的邀请人数已达上限", ShadowToast.getTextOfLatestToast());
        assertFalse(full.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        InviteCodeActivity unknown = submit("ABC123");
        assertTrue(waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(unknown.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        submit("");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
