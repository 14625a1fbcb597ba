package com.velrerel.call.view.activity;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.clickRow;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static com.velrerel.call.module.ugc.UgcTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.module.ugc.view.EncodeVideoNewActivity;
import com.velrerel.call.module.ugc.view.PublishVideoActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import app.call.core.config.Constants;
import app.call.core.util.FileUtils;

/** The videos made on this phone: listed newest first, opened for preview, deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MyMakeActivityTest {

    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        FileUtils.deleteFile(Constants.LOCAL_VIDEO_PATH);
        older = made("生日", 12000, 1000L);
        newer = made("长视频", 300001, 2000L);
    }

    private static File made(String name, int durationMs, long modified) throws Exception {
        File file = writeFile(new File(Constants.LOCAL_VIDEO_PATH + name + ".mp4"), new byte[]{0, 0, 0, 24});
        file.setLastModified(modified * 1000);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /** As the set-call-show result screen opens it with "暂不发布". */
    private static MyMakeActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PublishVideoActivity.startActivity(app, "生日", "/sdcard/unused.mp4", null);
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        click(publish.mNoPublishBtn);
        Intent intent = shadowOf(publish).getNextStartedActivity();
        MyMakeActivity activity = Robolectric.buildActivity(MyMakeActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.mVideoMakeAdapter.getData().size() == 2));
        return activity;
    }

    @Test
    public void madeVideosAreListedAndOneUpToFiveMinutesOpensThePreview() throws Exception {
        MyMakeActivity activity = open();
        assertEquals("长视频", activity.mVideoMakeAdapter.getData().get(0).getTitle());

        clickRow(activity.rvMake, 0, 0);
        assertEquals("暂不支持上传5分钟以上的视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickRow(activity.rvMake, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncodeVideoNewActivity.class.getName(), next.getComponent().getClassName());
        VideoInfoBean bean = (VideoInfoBean) next.getSerializableExtra("VideoInfoBean");
        assertEquals(older.getAbsolutePath(), bean.getUrl());
        assertEquals(12000, bean.getDura());
    }

    @Test
    public void checkedVideosAreDeletedAndAnEmptyListShowsTheEmptyTip() throws Exception {
        MyMakeActivity activity = open();
        click(activity.llEdit);
        assertEquals(View.VISIBLE, activity.btnBottom.getVisibility());

        clickRow(activity.rvMake, 0, R.id.cb_video);
        assertEquals("删除(1)", activity.btnBottom.getText().toString());
        clickRow(activity.rvMake, 1, R.id.cb_video);
        assertEquals("删除(2)", activity.btnBottom.getText().toString());
        click(activity.btnBottom);
        assertFalse(newer.exists());
        assertFalse(older.exists());
        assertEquals(0, activity.mVideoMakeAdapter.getData().size());
        assertEquals(1, activity.mTipContainView.getChildCount());
    }

    @Test
    public void deletingOneLeavesTheOtherUncheckedAndKept() throws Exception {
        MyMakeActivity activity = open();
        click(activity.llEdit);
        clickRow(activity.rvMake, 0, R.id.cb_video);
        click(activity.btnBottom);
        assertFalse(newer.exists());
        assertEquals(0, ShadowToast.shownToastCount()); // no error toast while a video is left

        // the video that moved into the deleted one's place was not chosen, so a second tap keeps it
        click(activity.btnBottom);
        assertTrue(older.exists());
        assertEquals(1, activity.mVideoMakeAdapter.getData().size());
    }
}
