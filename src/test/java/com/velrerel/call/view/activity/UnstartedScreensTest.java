package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.allowCallShow;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static com.velrerel.call.module.ugc.UgcTestSupport.uploadedVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quatatec.ailaidian.R;
import com.velrerel.call.view.fragment.PushFragment;
import com.velrerel.call.view.widget.RecommendLikeVideoView;

import app.call.core.config.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Screens that nothing in the app starts yet: each is declared and works when started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    private static Intent declared(Class<?> screen, Intent intent) {
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent.setClass(
                RuntimeEnvironment.getApplication(), screen), 0));
        return intent;
    }

    @Test
    public void videoListAndGuideScreensShowTheirViewsAndTheGuideLeadsToTheMainScreen() throws Exception {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                declared(VideoListActivity.class, new Intent())).setup().get();
        assertTrue(list.mViewPager.isShown());

        allowCallShow();
        Intent guideIntent = declared(GuidePlayVideoActivity.class, new Intent()
                .putExtra("videoPath", server + "media/video/v1001.mp4").putExtra("formType", 106));
        GuidePlayVideoActivity guide = Robolectric.buildActivity(GuidePlayVideoActivity.class, guideIntent).setup().get();
        assertEquals(View.VISIBLE, guide.mCustomVideoView.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_secret_agree).performClick(); // the privacy notice
        assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(!UserManager.getInstance().isFirstLaunch());
    }

    @Test
    public void pushGridAndRecommendPopupLoadTheirVideosFromTheServer() throws Exception {
        String vid = uploadedVideo("推送列表"); // the grid lists the device's own uploads
        Bundle args = new Bundle();
        args.putInt("my_push", 124);
        PushFragment push = new PushFragment();
        push.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, push).commitNow();
        assertTrue(waitFor(() -> push.videoList.size() > 0 && vid.equals(push.videoList.get(0).getVid())));

        RecommendLikeVideoView recommend = new RecommendLikeVideoView(host);
        assertTrue(waitFor(() -> recommend.videoList.size() > 0));
    }
}
