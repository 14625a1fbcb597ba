package com.velrerel.call.view.fragment;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.clickRow;
import static com.velrerel.call.module.ugc.UgcTestSupport.serverUploads;
import static com.velrerel.call.module.ugc.UgcTestSupport.uploadedVideo;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.view.activity.MyUploadActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My uploads: the two pages and deleting a chosen upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static int indexOf(UploadFragment page, String vid) {
        List<VideoInfoBean> data = page.mShortVideoListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (vid.equals(data.get(i).getVid())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void newUploadIsListedUnpublishedAndGoneAfterDelete() throws Exception {
        String vid = uploadedVideo("删除测试");
        MyUploadActivity activity = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        UploadFragment uploaded = activity.mUploadFragment;
        assertTrue(waitFor(() -> indexOf(uploaded, vid) >= 0));
        assertTrue(waitFor(() -> activity.mPublishFragment.mShortVideoListAdapter != null
                && !activity.mPublishFragment.isLoading && activity.mPublishFragment.mLoadingView != null));
        assertEquals(-1, indexOf(activity.mPublishFragment, vid));

        click(activity.mUpEditTv);
        assertTrue(uploaded.isEdit);
        clickRow(uploaded.mRecyclerView, indexOf(uploaded, vid) + 1, 0);
        assertEquals(1, uploaded.mSelectCount);
        click(uploaded.mDeleteTv);

        assertTrue(waitFor(() -> indexOf(uploaded, vid) < 0 && !uploaded.isEdit));
        assertEquals(activity.getString(R.string.like_edit), activity.mUpEditTv.getText().toString());
        assertFalse(serverUploads(1).contains(vid + "|删除测试"));
    }
}
