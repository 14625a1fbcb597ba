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
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.bean.PersonalAvatarBean;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.view.activity.PlaySingleVideoActivity;

import app.call.core.config.Constants;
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

/** Call-screen personalisation: caller avatar (bought with gold, or refused without enough), answer style, call button. */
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

    private static PreviewCallPlayViewAB preview(int formType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySingleVideoActivity.class)
                .putExtra("videoPath", UserManager.getInstance().getVideoPath()).putExtra("FormType", formType);
        return Robolectric.buildActivity(PlaySingleVideoActivity.class, intent).setup().get().mCallPlayView;
    }

    @Test
    public void chosenAnswerStyleAndCallButtonAreSavedAndShownOnTheCallScreen() throws Exception {
        CallFixtures.setUpCallShow();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        login();
        PreviewCallPlayViewAB style = preview(147);
        assertTrue(style.findViewById(R.id.change_answer_type_btn).isShown());
        style.findViewById(R.id.change_answer_type_btn).performClick();
        AnswerStyleView styles = style.answerStyleView;
        assertTrue(waitFor(() -> styles.avatars.size() == 3)); // the built-in buttons and the server's two
        assertEquals("answer_type_1", styles.avatars.get(1).getId());
        row(styles.mRecyclerView, 1).findViewById(R.id.item_view).performClick();
        styles.mSaveBtn.performClick();
        assertEquals("answer_type_1", AppConfig.getAnswerType());

        PreviewCallPlayViewAB button = preview(131);
        assertTrue(button.findViewById(R.id.personal_button_btn).isShown());
        button.findViewById(R.id.personal_button_btn).performClick();
        SetCallBtnView buttons = button.setCallBtnView;
        assertTrue(waitFor(() -> buttons.btnList.size() == 3));
        assertTrue(waitFor(() -> new File(Constants.CALL_BTN_DIR + "b1-ringup").exists()));
        row(buttons.rvSetCallbtn, 0).findViewById(R.id.iv_callbtn).performClick();
        buttons.callShowSetConstacts.performClick();
        assertEquals("b1", AppConfig.getCallBtnId());

        CallFixtures.ring(CallFixtures.UNKNOWN);
        AnswerBtnView onCall = ((CallVideoPlayView) CallShowService.overlayWindow.getContentView()).mAnswerBtnView;
        assertTrue(onCall.mAnswerTypeTopbottom.getVisibility() == android.view.View.VISIBLE);
        assertTrue(onCall.acceptBitmap != null);
    }
}
