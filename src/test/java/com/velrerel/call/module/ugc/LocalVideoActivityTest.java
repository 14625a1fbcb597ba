package com.velrerel.call.module.ugc;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.clickRow;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static com.velrerel.call.module.ugc.UgcTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.module.ugc.view.EncodeVideoNewActivity;
import com.velrerel.call.view.activity.MyUploadActivity;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.common.ui.widget.dialog.UploadTipDialog;
import stubserver.StubServer;

/** The device's videos in a grid: picking one to upload or to play as the call show. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    private Application app;
    private MediaStoreProvider store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        store = MediaStoreProvider.install();
    }

    private File video(String name) throws Exception {
        return writeFile(new File(app.getCacheDir(), "DCIM/" + name + ".mp4"), new byte[]{0, 0, 0, 24});
    }

    @Test
    public void uploadButtonListsDeviceVideosNewestFirstAndOpensThePickedOne() throws Exception {
        store.addVideo(video("trip"), "旅行", 20000, 100);
        store.addVideo(video("cat"), "小猫", 8000, 200);
        store.addVideo(new File(app.getCacheDir(), "DCIM/deleted.mp4"), "已删除", 9000, 300);
        store.addVideo(video("short"), "太短", 3000, 400);

        MyUploadActivity uploads = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        click(uploads.mtvUpload);
        Intent intent = shadowOf(uploads).getNextStartedActivity();
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class, intent).setup().get();

        assertEquals("视频上传", activity.mTopBarTitle.getText().toString());
        assertTrue(waitFor(() -> activity.mAdapter.getData().size() == 2));
        assertEquals("小猫", activity.mAdapter.getData().get(0).getTitle());
        assertEquals("旅行", activity.mAdapter.getData().get(1).getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UploadTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        clickRow(activity.mRecyclerView, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncodeVideoNewActivity.class.getName(), next.getComponent().getClassName());
        VideoInfoBean picked = (VideoInfoBean) next.getSerializableExtra("VideoInfoBean");
        assertEquals(new File(app.getCacheDir(), "DCIM/cat.mp4").getAbsolutePath(), picked.getUrl());
        assertEquals(8000, picked.getDura());
    }

    @Test
    public void aCallShowVideoMustLastFiveSecondsToOneMinute() throws Exception {
        store.addVideo(video("a"), "太短", 4999, 300);
        store.addVideo(video("b"), "太长", 60001, 200);
        store.addVideo(video("c"), "正好", 60000, 100);
        LocalVideoActivity.startActivity(app, 134);
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> activity.mAdapter.getData().size() == 3));

        clickRow(activity.mRecyclerView, 0, 0);
        assertEquals("暂不支持上传5秒钟以下的视频", ShadowToast.getTextOfLatestToast());
        clickRow(activity.mRecyclerView, 1, 0);
        assertEquals("暂不支持上传1分钟以上的视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickRow(activity.mRecyclerView, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaySingleVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(134, next.getIntExtra("FormType", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnreadableMediaStoreStillEndsTheLoading() throws Exception {
        store.addVideo(video("bad"), "坏", 8000, 100);
        store.rows().get(0).put(MediaStore.Video.Media.DURATION, "x");   // the loader's query throws
        LocalVideoActivity.startActivity(app, 134);
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> activity.mLoadingView.getVisibility() == View.GONE));
        assertTrue(activity.mAdapter.getData().isEmpty());
    }
}
