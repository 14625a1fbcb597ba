package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatatec.ailaidian.R;
import com.velrerel.call.data.event.EventRequestMoreVideo;
import com.velrerel.call.utils.SecurityUtil;

import com.velrerel.call.data.bean.SearchSuggestBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.fragment.HomeVideoListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.net.ApiClient;
import stubserver.StubServer;

/** Search: hot words and tags, suggestions while typing, results, and a search that finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void typingSuggestsAndSearchingListsMatchesOrShowsTheEmptyPage() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.mSearchInitView.hotKeyView.getChildCount() == 5
                && activity.mSearchInitView.adapter.getData().size() > 0));
        assertEquals("猫咪", ((TextView) activity.mSearchInitView.hotKeyView.getChildAt(0)).getText().toString());

        activity.mSearchEdit.setText("猫");
        assertTrue(waitFor(() -> activity.mSuggestRecyclerView.getVisibility() == View.VISIBLE));
        for (SearchSuggestBean suggestion : activity.mSearchSuggestAdapter.getData()) {
            assertTrue(suggestion.getText(), suggestion.getText().contains("猫"));
        }

        activity.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeVideoListFragment results = activity.mSearchResultView.listFragment;
        assertTrue(waitFor(() -> activity.mSearchResultView.getVisibility() == View.VISIBLE && results.videoList.size() > 0));
        for (VideoInfoBean video : results.videoList) {
            assertTrue(video.getTitle(), video.getTitle().contains("猫"));
        }

        activity.mSearchEdit.setText("潜水艇");
        // the typed word's (empty) suggestions come back first, as they do for a user who types
        assertTrue(waitFor(() -> activity.mSearchInitView.getVisibility() == View.VISIBLE));
        activity.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> activity.mSearchInitView.emptyView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.mSearchResultView.getVisibility());
    }

    @Test
    public void theTagPlayerPagesOnWithThatTagsVideos() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.mSearchInitView.adapter.getData().size() > 0));
        // a video in the first tag's strip opens the player on that tag's list
        RecyclerView strip = row(activity.mSearchInitView.mSuggestTagRecycleView, 1).findViewById(R.id.tag_video_recycleView);
        row(strip, 0).findViewById(R.id.fl_container).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        int tagId = player.getIntExtra("FORMTYPPE", -1);
        assertEquals(activity.mSearchInitView.adapter.getData().get(0).getTagId(), tagId);

        // at its last video the player asks for more; the list it reads back holds the tag's videos
        EventBus.getDefault().post(new EventRequestMoreVideo(tagId, true));
        List<String> tagged = vids(new Gson().<List<VideoInfoBean>>fromJson(SecurityUtil.decryptResultDatae(
                ApiClient.getInstance().getTagVideoList(1, 14, tagId).execute().body().getData()),
                new TypeToken<List<VideoInfoBean>>() {}.getType()));
        assertTrue(waitFor(() -> tagged.equals(vids(VideoCacheManager.getInstance().getVideos(tagId)))));
        VideoCacheManager.getInstance().clear(tagId);
    }

    private static List<String> vids(List<VideoInfoBean> videos) {
        List<String> vids = new ArrayList<>();
        for (VideoInfoBean video : videos) {
            vids.add(video == null ? null : video.getVid());
        }
        return vids;
    }
}
