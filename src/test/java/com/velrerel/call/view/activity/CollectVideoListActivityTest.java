package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.CollectVideoBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Favourites: the liked videos, and deleting chosen ones in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class CollectVideoListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static List<String> vids(List<VideoInfoBean> videos) {
        List<String> vids = new ArrayList<>();
        for (VideoInfoBean video : videos) {
            vids.add(video.getVid());
        }
        return vids;
    }

    private static List<String> serverFavourites() throws Exception {
        ResponseDate<CollectVideoBean> answer = ApiClient.getInstance().getCollectVideoList(1, 0, 100).execute().body();
        return vids(new Gson().fromJson(SecurityUtil.decryptResultDatae(answer.getData()), CollectVideoBean.class).getList());
    }

    @Test
    public void likedVideosAreListedAndAChosenOneIsDeleted() throws Exception {
        // liked in the player
        ApiClient.getInstance().likeVideo("v1006").execute();
        ApiClient.getInstance().likeVideo("v1013").execute();
        CollectVideoListActivity activity = Robolectric.buildActivity(CollectVideoListActivity.class).setup().get();
        assertTrue(waitFor(() -> vids(activity.videoList).contains("v1006") && vids(activity.videoList).contains("v1013")));

        activity.mLikeEditTv.performClick();
        row(activity.mRecyclerView, vids(activity.videoList).indexOf("v1013")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mLikeDeleteTv.performClick();

        assertTrue(waitFor(() -> !vids(activity.videoList).contains("v1013")));
        assertTrue(vids(activity.videoList).contains("v1006"));
        assertFalse(serverFavourites().contains("v1013"));
        assertTrue(serverFavourites().contains("v1006"));
    }

    @Test
    public void aSelectionCancelledBeforeOpeningThePlayerIsNotDeletedLater() throws Exception {
        ApiClient.getInstance().likeVideo("v1006").execute();
        ApiClient.getInstance().likeVideo("v1013").execute();
        ActivityController<CollectVideoListActivity> controller = Robolectric.buildActivity(CollectVideoListActivity.class).setup();
        CollectVideoListActivity activity = controller.get();
        assertTrue(waitFor(() -> vids(activity.videoList).contains("v1006") && vids(activity.videoList).contains("v1013")));
        // choose v1013, cancel the edit, then watch v1006 in the player and come back
        resetFastClick();
        activity.mLikeEditTv.performClick();
        row(activity.mRecyclerView, vids(activity.videoList).indexOf("v1013")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mLikeEditTv.performClick();
        row(activity.mRecyclerView, vids(activity.videoList).indexOf("v1006")).performClick();
        controller.pause().stop().restart().start().resume();
        assertTrue(waitFor(() -> vids(activity.videoList).contains("v1006") && vids(activity.videoList).contains("v1013")));

        activity.mLikeEditTv.performClick();
        row(activity.mRecyclerView, vids(activity.videoList).indexOf("v1006")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mLikeDeleteTv.performClick();

        assertTrue(waitFor(() -> !serverFavourites().contains("v1006")));
        assertTrue(serverFavourites().contains("v1013"));
    }
}
