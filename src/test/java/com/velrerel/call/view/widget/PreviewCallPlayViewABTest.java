package com.velrerel.call.view.widget;

import static com.velrerel.call.BrowseTestSupport.login;
import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;

import app.call.core.config.UserManager;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import app.shared.core.config.store.AppConfig;
import lib.shared.core.ui.view.dialog.NotEnoughGoldDialog;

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

/** Call-screen personalisation: a locked caller avatar is bought with gold, or refused without enough. */
@RunWith(RobolectricTestRunner.class)
public class PreviewCallPlayViewABTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static void pickAndSave(PersonalAvatarView panel, String id) {
        List<PersonalAvatarBean> avatars = panel.avatarList;
        for (int i = 0; i < avatars.size(); i++) {
            if (id.equals(avatars.get(i).getId())) {
                row(panel.mRecyclerView, i).findViewById(R.id.iv_avatar).performClick();
            }
        }
        panel.findViewById(R.id.set_btn_save).performClick();
    }

    @Test
    public void lockedAvatarIsUnlockedWithEnoughGoldAndRefusedWithout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        login(); // a new account: 100 gold
        File video = new File(app.getFilesDir(), "current.mp4");
        video.createNewFile();
        Intent intent = new Intent(app, PlaySingleVideoActivity.class)
                .putExtra("videoPath", video.getAbsolutePath()).putExtra("FormType", 133);
        PlaySingleVideoActivity activity = Robolectric.buildActivity(PlaySingleVideoActivity.class, intent).setup().get();

        activity.mCallPlayView.findViewById(R.id.personal_avatar_btn).performClick();
        PersonalAvatarView panel = activity.mCallPlayView.personalAvatarView;
        assertTrue(waitFor(() -> panel.avatarList.size() > 4));

        pickAndSave(panel, "a4"); // 80 gold
        GoldDeblockDialog deblock = (GoldDeblockDialog) ShadowDialog.getLatestDialog();
        assertTrue(deblock.isShowing());
        deblock.findViewById(R.id.tv_deblock).performClick();
        assertTrue(waitFor(() -> "a4".equals(AppConfig.getAvatarId())));
        assertEquals(20, UserManager.getInstance().getScore());

        pickAndSave(panel, "a3"); // 40 gold, 20 left
        deblock.findViewById(R.id.tv_deblock).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotEnoughGoldDialog));
        assertEquals("a4", AppConfig.getAvatarId());
        assertTrue(AppConfig.isAvatarLocked("a3"));
    }
}
