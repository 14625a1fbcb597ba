package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.lzx.musiclibrary.control.BasePlayControl;
import com.lzx.musiclibrary.manager.MusicManager;

import app.call.core.media.player.PlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The contact page's preview: the contact's video plays muted under the contact's own ringtone. */
@RunWith(RobolectricTestRunner.class)
public class UserContactsInfoActivityTest {

    @Before
    public void enableClicks() {
        BlackListTestSupport.enableClicks();
    }

    @Test
    public void previewPlaysTheVideoMutedAndTheContactsRingtone() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File video = new File(dir, "haibian.mp4");
        File bell = new File(dir, "dingdong.mp3");
        assertTrue(video.createNewFile() && bell.createNewFile());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserContactsInfoActivity.class)
                .putExtra("name", "张三")
                .putExtra("videoUrl", video.getPath())
                .putExtra("bellPath", bell.getPath())
                .putExtra("call_show_name", "海边")
                .putExtra("bell_name", "叮咚")
                .putStringArrayListExtra("phone_list", new ArrayList<>(Arrays.asList("13800136001")))
                .putExtra("constactId", 11L);
        UserContactsInfoActivity detail = Robolectric.buildActivity(UserContactsInfoActivity.class, intent).setup().get();
        assertEquals("叮咚", detail.tvCurrentBell.getText().toString());

        detail.topBg.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, detail.rlVideo.getVisibility());
        assertTrue(PlayerManager.getInstance().muted);
        assertEquals(video.getPath(), PlayerManager.getInstance().currentVideo);
        BasePlayControl music = MusicManager.get().getPlayControl().getController();
        assertEquals(BasePlayControl.STATE_PLAYING, music.getStatus());
        assertEquals("叮咚", detail.songInfo.getSongName());

        // back closes the preview and stops the ringtone
        detail.btnBack.performClick();
        assertEquals(View.VISIBLE, detail.rlContainer.getVisibility());
        assertEquals(BasePlayControl.STATE_IDLE, music.getStatus());
    }
}
