package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.manager.cache.VideoCacheManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A tag's video list (reached from the search page's tags). */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void tagPageListsTheTaggedVideosAndOpensThePlayerOnThem() throws Exception {
        SearchTagBean tag = new SearchTagBean();
        tag.setTagId(11);
        tag.setTagName("治愈");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("searchTagBean", tag).putExtra("formType", 138);
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        assertEquals("治愈", activity.mTopBarTitle.getText().toString());
        assertTrue(waitFor(() -> activity.videoList.size() == 5));
        java.util.Set<String> vids = new java.util.TreeSet<>();
        for (VideoInfoBean video : activity.videoList) {
            vids.add(video.getVid());
        }
        assertEquals("[v1001, v1003, v1008, v1011, v1012]", vids.toString());

        resetFastClick();
        row(activity.mRecyclerView, 3).performClick();
        Intent player = started(activity);
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(11, player.getIntExtra("FORMTYPPE", 0));
        assertEquals(activity.videoList.get(3).getVid(), player.getStringExtra("VID"));
        assertEquals(5, VideoCacheManager.getInstance().getVideos(11).size());
    }
}
