package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velrerel.call.data.bean.SearchSuggestBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.fragment.HomeVideoListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
