package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.allowCallShow;
import static com.velrerel.call.BrowseTestSupport.login;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.ChangeVideoBean;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import app.shared.core.config.store.AppConfig;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Call-show groups: a locked group is bought with gold, then all its videos and its ringtone are set. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVideoPlayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void lockedGroupIsUnlockedDownloadedAndSetWithItsSound() throws Exception {
        allowCallShow();
        login(); // a new account: 100 gold
        ChangeVideoGroupActivity groups = Robolectric.buildActivity(ChangeVideoGroupActivity.class).setup().get();
        assertTrue(waitFor(() -> groups.list.size() == 3));
        int g2 = -1;
        for (int i = 0; i < groups.list.size(); i++) {
            if ("g2".equals(groups.list.get(i).getId())) {
                g2 = i;
            }
        }
        assertEquals(1, groups.list.get(g2).getLock());
        row(groups.mRecyclerView, g2).performClick();
        Intent intent = started(groups);
        assertEquals(ChangeVideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        ChangeVideoPlayActivity play = Robolectric.buildActivity(ChangeVideoPlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, play.mLockView.getVisibility());
        play.mSetCallshowBtn.performClick();
        GoldDeblockDialog deblock = (GoldDeblockDialog) ShadowDialog.getLatestDialog();
        deblock.findViewById(R.id.tv_deblock).performClick();
        assertTrue(waitFor(() -> play.mSetCallView.getVisibility() == View.VISIBLE));
        assertEquals(40, UserManager.getInstance().getScore());

        shadowOf(Looper.getMainLooper()).idle();
        play.mSetCallView.mUseVideoRing.performClick();
        String ring = Constants.RING_DIR + "g2.mp3";
        assertTrue(waitFor(() -> ring.equals(UserManager.getInstance().getRingPath())));
        List<String> videos = AppConfig.getChangeCallVideoUrls();
        assertEquals(4, videos.size());
        for (String path : videos) {
            assertTrue(path, new File(path).length() > 0);
        }
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(),
                RingtoneManager.TYPE_RINGTONE) != null);
        ChangeVideoBean group = (ChangeVideoBean) intent.getSerializableExtra("ChangeCallBean");
        assertEquals("萌宠来电", group.getTitle());
    }
}
