package com.velrerel.call.module.ugc.view;

import static com.velrerel.call.module.ugc.UgcTestSupport.click;
import static com.velrerel.call.module.ugc.UgcTestSupport.grantPermissions;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static com.velrerel.call.module.ugc.UgcTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.module.ugc.MediaStoreProvider;
import com.velrerel.call.module.ugc.UgcTestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.call.core.config.UserManager;
import app.support.core.ui.upload.dialog.UploadDialog;
import stubserver.StubServer;

/** Previewing a recorded video: set it as the call show with its sound as ringtone, or publish it. */
@RunWith(RobolectricTestRunner.class)
public class EncodeVideoNewActivityTest {

    private Application app;
    private MediaStoreProvider store;
    private File video;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        store = MediaStoreProvider.install();
        video = writeFile(new File(app.getCacheDir(), "DCIM/rec.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String path = video.getAbsolutePath();
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addFrame(path, 5_000_000L, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
    }

    /** As the local-video grid opens it for a picked video. */
    private EncodeVideoNewActivity open() {
        VideoInfoBean bean = new VideoInfoBean();
        bean.setUrl(video.getAbsolutePath());
        bean.setTitle("rec");
        EncodeVideoNewActivity.startActivity(app, bean);
        return Robolectric.buildActivity(EncodeVideoNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theVideoBecomesTheCallShowWithItsSoundAsRingtone() throws Exception {
        EncodeVideoNewActivity activity = open();
        activity.mVideoTitle.setText("我的铃声");
        click(activity.mSetCallShow);

        assertTrue(waitFor(activity::isFinishing));
        assertEquals(video.getAbsolutePath(), UserManager.getInstance().getVideoPath());
        assertEquals("我的铃声", UserManager.getInstance().getVideoName());
        assertEquals("我的铃声", UserManager.getInstance().getRingName());
        assertTrue(new File(UserManager.getInstance().getRingPath()).length() > 0);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        ContentValues ring = store.row(ringtone);
        assertTrue(ring.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        assertTrue(ring.getAsString(MediaStore.MediaColumns.TITLE).endsWith("—我的铃声"));

        android.content.Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), publish.getStringExtra("UploadVideoPath"));
        assertNotNull(publish.getByteArrayExtra("CoverByte"));
    }

    @Test
    public void aTitleAndTheFileAreNeededBeforeAnythingIsSet() throws Exception {
        EncodeVideoNewActivity activity = open();
        click(activity.mSetCallShow);
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());

        activity.mVideoTitle.setText("我的铃声");
        video.delete();
        click(activity.mSetCallShow);
        assertEquals("视频已丢失，请重新制作！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getVideoPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void publishUploadsCoverAndVideoUnderTheTypedTitle() throws Exception {
        UgcTestSupport.login();
        EncodeVideoNewActivity activity = open();
        activity.mVideoTitle.setText("预览发布");
        click(activity.mPublishBtn);
        assertTrue(waitFor(() -> activity.status == 2 && activity.isUploadVideoSuccess));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UploadDialog);
        assertTrue(UgcTestSupport.serverUploads(1).stream().anyMatch(u -> u.endsWith("|预览发布")));
    }
}
