package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.BlackListTestSupport.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.adapter.InterceptionSelectDialogAdapter;

import app.shared.core.config.store.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The interception settings hub: its rows open their pages; the blacklist page sets the same switch. */
@RunWith(RobolectricTestRunner.class)
public class InterceptionSettingActivityTest {

    @Before
    public void enableClicks() {
        BlackListTestSupport.enableClicks();
    }

    private static String rowStatus(RecyclerView list) {
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.right_content)).getText().toString();
    }

    @Test
    public void rowsOpenTheirPagesAndTheHubShowsWhatTheyChanged() {
        ActivityController<InterceptionSettingActivity> controller =
                Robolectric.buildActivity(InterceptionSettingActivity.class).setup();
        InterceptionSettingActivity hub = controller.get();
        clickRow(hub.recyclerView, 0, R.id.ll_container);
        assertEquals("未开启", rowStatus(hub.recyclerView));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(InterceptionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InterceptionActivity.class, next).setup().get().switchBtn.performClick();

        controller.pause().resume();
        clickRow(hub.recyclerView, 1, R.id.ll_container);
        assertEquals("已开启", rowStatus(hub.recyclerView));
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BlacklistActivity.class.getName(), next.getComponent().getClassName());

        // the blacklist page's "拦截设置" chooses whether blacklisted numbers are hung up
        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, next).setup().get();
        blacklist.llInterception.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.rv_list);
        assertEquals(0, ((InterceptionSelectDialogAdapter) choices.getAdapter()).defItem);
        clickRow(choices, 1, R.id.ll_container);
        assertFalse(AppConfig.isCallInterceptEnabled());
        assertFalse(dialog.isShowing());
    }
}
