package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.allowCallShow;
import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The downloads list: videos the player saved to the gallery, each opening the single-video preview, which sets the file as call show. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void savedVideosAreListedAndOpenInThePreview() throws Exception {
        DownloadActivity activity = openWithTwoSavedVideos();

        resetFastClick();
        row(activity.mRecyclerView, 1).performClick();
        Intent intent = started(activity);
        assertEquals(PlaySingleVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(139, intent.getIntExtra("FormType", 0));
        VideoInfoBean video = (VideoInfoBean) intent.getSerializableExtra("VideoInfoBean");
        assertEquals(activity.videoList.get(1).getUrl(), video.getUrl());
        assertTrue(new File(video.getUrl()).isFile());

        // the saved file itself becomes everyone's call show
        allowCallShow();
        PlaySingleVideoActivity player = Robolectric.buildActivity(PlaySingleVideoActivity.class, intent).setup().get();
        resetFastClick();
        player.mCallPlayView.callShowStatusBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_set_all).performClick();
        dialog.findViewById(R.id.keep_system_ring).performClick();
        assertTrue(waitFor(() -> video.getUrl().equals(UserManager.getInstance().getVideoPath())));
    }

    @Test
    public void aVideoDeselectedAfterSelectAllKeepsItsFile() throws Exception {
        DownloadActivity activity = openWithTwoSavedVideos();
        File kept = new File(Constants.VIDEO_DOWNLOAD_DIR + activity.videoList.get(0).getVid());

        // select item 0, then select all, then deselect item 0 again
        resetFastClick();
        activity.mEditBtn.performClick();
        row(activity.mRecyclerView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mSelectedBtn.performClick();
        row(activity.mRecyclerView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mDeleteBtn.performClick();

        assertTrue(waitFor(() -> activity.videoList.size() < 2));
        assertTrue(kept.exists());
    }

    private static DownloadActivity openWithTwoSavedVideos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // where the player's download button saves (<vid>.mp4 in DCIM)
        File dir = new File(Constants.VIDEO_DOWNLOAD_DIR);
        dir.mkdirs();
        for (String name : new String[]{"v1002.mp4", "v1009.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{0, 0, 0, 24});
            }
        }
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.videoList.size() == 2 && activity.mShortVideoListAdapter.getItemCount() == 2));
        return activity;
    }
}
