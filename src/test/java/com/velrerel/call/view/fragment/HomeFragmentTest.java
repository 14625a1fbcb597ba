package com.velrerel.call.view.fragment;

import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.ChannelBean;
import com.velrerel.call.data.bean.ExtendHeaderBean;
import com.velrerel.call.view.activity.ChannelDetailActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;
import com.velrerel.call.view.activity.VideoPlayActivity;
import com.velrerel.call.view.widget.ExtendHeaderView;

import app.call.core.manager.cache.VideoCacheManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab: hot grid with paging into the player, the category page, the pull-down shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void hotTabPagesOnAndOpensThePlayerOnTheCachedList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeVideoListFragment hot = main.mHomeFragment.mHotVideoListFragment;
        assertTrue(waitFor(() -> hot.videoList.size() > 0 && hot.videoList.get(0).getVid() != null));
        int firstPage = hot.videoList.size();
        String firstVid = hot.videoList.get(0).getVid();
        int ad = 0;
        while (ad < firstPage - 1 && !hot.videoList.get(ad).isAd()) {
            ad++;
        }
        assertEquals(R.layout.rv_item_ad_vertical_pic, row(hot.mRecyclerView, ad).getSourceLayoutResId()); // the ad cell

        hot.onLoadMoreRequested();
        assertTrue(waitFor(() -> hot.videoList.size() > firstPage));
        assertNotEquals(firstVid, hot.videoList.get(firstPage).getVid());

        resetFastClick();
        row(hot.mRecyclerView, 1).performClick();
        Intent intent = started(main);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("FORMTYPPE", 0));
        assertEquals(hot.videoList.get(1).getVid(), intent.getStringExtra("VID"));
        assertEquals(hot.videoList.size(), VideoCacheManager.getInstance().getVideos(100).size());
    }

    @Test
    public void categoryPageListsChannelsAndOpensTheChosenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelViedoListFragment category = main.mHomeFragment.mChannelViedoListFragment;
        assertTrue(waitFor(() -> category.channelList.size() == 4));

        row(category.mRecyclerView, 2).performClick();
        Intent intent = started(main);
        assertEquals(ChannelDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("风景", ((ChannelBean) intent.getSerializableExtra("channelBean")).getChannelName());
    }

    @Test
    public void linkShortcutParsesTheCopiedLinkIntoThePreview() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExtendHeaderView header = main.mHomeFragment.extendHeader;
        assertTrue(waitFor(() -> header.adapter != null && header.adapter.getData().size() > 1));
        List<ExtendHeaderBean> entries = header.adapter.getData();
        int video = -1;
        for (int i = 0; i < entries.size(); i++) {
            if ("video".equals(entries.get(i).getId())) {
                video = i;
            }
        }
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "看这个 https://v.douyin.com/AbC123/ 复制打开"));

        resetFastClick();
        row(header.recyclerView, video).findViewById(R.id.ll_container).performClick();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            intent = started(main);
            Thread.sleep(50);
        }
        assertEquals(PlaySingleVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(132, intent.getIntExtra("FormType", 0));
        assertTrue(intent.getStringExtra("videoPath").endsWith("media/video/net-douyin_AbC123.mp4"));
        assertEquals("douyin_AbC123", intent.getStringExtra(""));
    }
}
