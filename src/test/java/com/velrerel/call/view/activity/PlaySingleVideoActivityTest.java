package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.allowCallShow;
import static com.velrerel.call.BrowseTestSupport.resetFastClick;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.callshow.common.ui.widget.dialog.SetCallShowDialog;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The single-video preview: set a video as everyone's call show, the choice dialog closed and opened again. */
@RunWith(RobolectricTestRunner.class)
public class PlaySingleVideoActivityTest {

    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void linkVideoIsDownloadedAndSetForEveryCallKeepingTheRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        allowCallShow();
        String vid = "kuaishou_Set42";
        // what the link parser hands over (HomeFragment.requestNetVideo)
        Intent intent = new Intent(app, PlaySingleVideoActivity.class)
                .putExtra("videoPath", server + "media/video/net-" + vid + ".mp4")
                .putExtra("name", "快手视频 Set42")
                .putExtra("", vid)
                .putExtra("FormType", 132);
        PlaySingleVideoActivity activity = Robolectric.buildActivity(PlaySingleVideoActivity.class, intent).setup().get();

        resetFastClick();
        activity.mCallPlayView.callShowStatusBtn.performClick();
        SetCallShowDialog dialog = (SetCallShowDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // shown: its views are attached to the window
        dialog.findViewById(R.id.iv_set_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // closed: the window is taken down
        // opened again: the same dialog, its ring buttons still answer
        resetFastClick();
        activity.mCallPlayView.callShowStatusBtn.performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_set_all).performClick();
        dialog.findViewById(R.id.keep_system_ring).performClick();

        String path = Constants.VIDEO_DIR + vid;
        assertTrue(waitFor(() -> path.equals(UserManager.getInstance().getVideoPath())));
        assertTrue(new File(path).length() > 0);
        assertEquals("快手视频 Set42", UserManager.getInstance().getVideoName());
    }
}
