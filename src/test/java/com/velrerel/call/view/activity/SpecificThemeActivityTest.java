package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.login;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.bean.FindBtnBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.view.fragment.FindFragment;
import com.velrerel.call.view.widget.SpecificThemeView;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.media.player.PlayerManager;
import app.call.core.net.ApiClient;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import app.shared.core.config.store.AppConfig;
import lib.shared.core.ui.view.dialog.NotEnoughGoldDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Call themes: opened from the discover tab, downloaded, bought with gold, shared, then shown over a call. */
@RunWith(RobolectricTestRunner.class)
public class SpecificThemeActivityTest {

    @After
    public void noTheme() {
        AppConfig.setThemeName("");
    }

    /** Taps the theme in the list; once its zip is downloaded and unpacked the preview opens. */
    private static PreviewVideoThemeActivity open(SpecificThemeActivity themes, String id) throws Exception {
        for (int i = 0; i < themes.dataList.size(); i++) {
            if (id.equals(themes.dataList.get(i).getId())) {
                row(themes.mRecyclerView, i).performClick();
            }
        }
        Intent[] preview = new Intent[1];
        assertTrue(waitFor(() -> (preview[0] = started(themes)) != null));
        return Robolectric.buildActivity(PreviewVideoThemeActivity.class, preview[0]).setup().get();
    }

    private static void buy(PreviewVideoThemeActivity preview) throws Exception {
        assertTrue(waitFor(() -> preview.mSetLock.getVisibility() == android.view.View.VISIBLE));
        preview.mSetBtn.performClick();
        ((GoldDeblockDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_deblock).performClick();
    }

    @Test
    public void lockedThemeIsBoughtSharedAndShownOverTheNextCall() throws Exception {
        CallFixtures.setUpCallShow();
        login(); // a new account: 100 gold
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onTabBarSelected(1);
        FindFragment find = main.mFindFragment;
        assertTrue(waitFor(() -> find.mAdpater != null && find.list.size() > 0));
        List<FindBtnBean> buttons = find.list;
        assertEquals("callTheme", buttons.get(0).getId());
        row(find.rvDyd, 1).findViewById(R.id.content_view).performClick(); // row 0 is the header
        SpecificThemeActivity themes = Robolectric.buildActivity(SpecificThemeActivity.class, started(main)).setup().get();
        assertTrue(waitFor(() -> themes.dataList.size() == 4));

        PreviewVideoThemeActivity neon = open(themes, "t01"); // 80 gold
        assertTrue(PlayerManager.getInstance().player.getPlayWhenReady()); // the call show plays under the theme
        buy(neon);
        assertTrue(waitFor(() -> "neon".equals(AppConfig.getThemeName())));
        assertEquals(20, UserManager.getInstance().getScore());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(neon.getPackageManager()).installPackage(wechat);
        neon.mShareThemeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        neon.mSharePopView.findViewById(R.id.tv_wx_share).performClick();
        assertTrue(waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

        PreviewVideoThemeActivity retro = open(themes, "t03"); // 120 gold, 20 left
        buy(retro);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotEnoughGoldDialog));
        assertEquals("neon", AppConfig.getThemeName());

        CallFixtures.ring(CallFixtures.UNKNOWN);
        SpecificThemeView overlay = (SpecificThemeView) CallShowService.overlayWindow.getContentView();
        assertEquals("file://" + Constants.THEME_ROOT_DIR + "neon/neon.html",
                shadowOf(overlay.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        SpecificThemeActivity themes = Robolectric.buildActivity(SpecificThemeActivity.class).setup().get();
        assertTrue(waitFor(() -> themes.dataList.size() == 4));

        themes.onLoadMoreRequested(); // page 2, cut off before its answer
        ApiClient.getOkHttpClient().dispatcher().cancelAll();
        assertTrue(waitFor(() -> !themes.isLoading));
        assertEquals(1, themes.pageNo);
    }

    @Test
    public void theDefaultThemePlaysTheFirstContactThatHasAVideo() throws Exception {
        LitePal.deleteAll(PhoneNumberBean.class);
        PhoneNumberBean ringOnly = new PhoneNumberBean();
        ringOnly.setPhoneNumber("13800138001");
        ringOnly.setBellPath("/sdcard/ring.mp3");
        ringOnly.save();
        PhoneNumberBean withVideo = new PhoneNumberBean();
        withVideo.setPhoneNumber("13800138002");
        withVideo.setVideoPath(Constants.VIDEO_DIR + "v1002");
        withVideo.save();
        SpecificThemeActivity themes = Robolectric.buildActivity(SpecificThemeActivity.class).setup().get();
        assertTrue(waitFor(() -> themes.dataList.size() == 4));

        row(themes.mRecyclerView, 0).performClick(); // "default"
        Intent play = started(themes);
        assertEquals(PlaySingleVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Constants.VIDEO_DIR + "v1002", play.getStringExtra("videoPath"));
    }
}
