package com.velrerel.call.module.ugc.view;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static com.velrerel.call.module.ugc.UgcTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.module.ugc.UgcTestSupport;
import com.velrerel.call.view.activity.MyUploadActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.support.core.ui.upload.dialog.UploadDialog;
import stubserver.StubServer;

/** Publishing a video that was just set as the call show: key, video and cover upload, my uploads. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void publishedVideoIsListedUnderMyUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcTestSupport.login();
        File video = writeFile(new File(app.getFilesDir(), "publish.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        PublishVideoActivity.startActivity(app, "发布测试", video.getAbsolutePath(), new byte[]{1, 2, 3});
        Intent intent = shadowOf(app).getNextStartedActivity();
        PublishVideoActivity activity = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();

        click(activity.mPublishBtn);
        assertTrue(waitFor(() -> activity.status == 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UploadDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_upload_list).getVisibility());

        click(dialog.findViewById(R.id.btn_upload_list));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyUploadActivity.class.getName(), next.getComponent().getClassName());
        MyUploadActivity uploads = Robolectric.buildActivity(MyUploadActivity.class, next).setup().get();
        assertTrue(waitFor(() -> titles(uploads).contains("发布测试")));
    }

    static String titles(MyUploadActivity uploads) {
        StringBuilder all = new StringBuilder();
        if (uploads.mUploadFragment.mShortVideoListAdapter != null) {
            for (VideoInfoBean bean : uploads.mUploadFragment.mShortVideoListAdapter.getData()) {
                all.append(bean.getTitle()).append('|');
            }
        }
        return all.toString();
    }
}
