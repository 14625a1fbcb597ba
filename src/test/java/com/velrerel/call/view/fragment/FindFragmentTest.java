package com.velrerel.call.view.fragment;

import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.FindBtnBean;
import com.velrerel.call.view.activity.ChangeVideoGroupActivity;
import com.velrerel.call.view.activity.MainActivity;

import app.callshow.core.ui.widget.dialog.TutorialDialog;
import app.shared.core.config.store.AppConfig;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The discover tab: server buttons, their badges, and the copied-link entry. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static FindFragment openDiscover(MainActivity main) throws Exception {
        main.onTabBarSelected(1);
        FindFragment find = main.mFindFragment;
        assertTrue(waitFor(() -> find.mAdpater != null && find.list.size() > 0));
        return find;
    }

    @Test
    public void serverButtonsAreListedAndTheGroupButtonOpensGroupsAndClearsItsBadge() throws Exception {
        AppConfig.setType4Unread(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = openDiscover(main);
        List<FindBtnBean> buttons = find.list;
        assertEquals("callTheme", buttons.get(0).getId());
        int group = -1;
        for (int i = 0; i < buttons.size(); i++) {
            if ("callshowGroup".equals(buttons.get(i).getId())) {
                group = i;
            }
        }
        // row 0 of the list is the header with the local and link entries
        row(find.rvDyd, group + 1).findViewById(R.id.content_view).performClick();
        Intent intent = started(main);
        assertEquals(ChangeVideoGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(AppConfig.isType4Unread());
    }

    @Test
    public void copiedTextWithoutALinkShowsTheTutorial() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = openDiscover(main);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "只是一段文字"));

        find.ll_net_video.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TutorialDialog && dialog.isShowing());
        assertEquals(null, started(main));
    }
}
