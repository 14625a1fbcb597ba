package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.SettingsTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dialing and dual SIM: naming a card, choosing the card calls use, the SIM correction page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallSettingActivityTest {

    @Test
    public void cardNameAndDefaultCardAreStoredAndCorrectionOpens() {
        PhoneCallSettingActivity activity = Robolectric.buildActivity(PhoneCallSettingActivity.class).setup().get();

        row(activity.mRecyclerView, 2).performClick();
        activity.mSimNameInputDialog.nameEdit.setText("  ");
        activity.mSimNameInputDialog.findViewById(R.id.btn_sim_name_confirm).performClick();
        assertEquals(true, activity.mSimNameInputDialog.isShowing());
        activity.mSimNameInputDialog.nameEdit.setText("工作卡");
        activity.mSimNameInputDialog.findViewById(R.id.btn_sim_name_confirm).performClick();
        assertFalse(activity.mSimNameInputDialog.isShowing());
        assertEquals("工作卡", ((TextView) row(activity.mRecyclerView, 2).findViewById(R.id.right_content)).getText().toString());
        row(activity.mRecyclerView, 2).performClick();
        assertEquals("工作卡", activity.mSimNameInputDialog.nameEdit.getText().toString());
        activity.mSimNameInputDialog.dismiss();

        row(activity.mRecyclerView, 0).performClick();
        activity.mSelectCallSimDialog.findViewById(R.id.rb_sim_2).performClick();
        assertFalse(activity.mSelectCallSimDialog.isShowing());
        assertEquals(2, AppConfig.getInt("default_call_sim", 0));

        row(activity.mRecyclerView, 4).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedressSimCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
