package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.BlackListTestSupport.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.InterceptionType;

import app.shared.core.config.store.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Smart interception: the switch and the categories, and marking an unknown number. */
@RunWith(RobolectricTestRunner.class)
public class InterceptionActivityTest {

    @Before
    public void enableClicks() {
        BlackListTestSupport.enableClicks();
    }

    @Test
    public void categoriesAreChosenOnlyWhileTheSwitchIsOn() {
        InterceptionActivity activity = Robolectric.buildActivity(InterceptionActivity.class).setup().get();
        assertFalse(activity.switchBtn.isSelected());

        // switched off: a tap on a category changes nothing
        clickRow(activity.recyclerView, 3, R.id.rv_item_check);
        assertNull(AppConfig.getInterceptionType());

        activity.switchBtn.performClick();
        assertTrue(AppConfig.isInterceptionOn());
        clickRow(activity.recyclerView, 3, R.id.rv_item_check);
        clickRow(activity.recyclerView, 0, R.id.rv_item_check);
        InterceptionType type = AppConfig.getInterceptionType();
        assertTrue(type.isAd());
        assertFalse(type.isCheats());
        assertTrue(type.isHarass());

        activity.switchBtn.performClick();
        assertFalse(AppConfig.isInterceptionOn());
        assertTrue(AppConfig.getInterceptionType().isAd());
    }

    @Test
    public void numberPassedInIsMarkedAsPendingWithTheChosenCategory() {
        // the intent InterceptionActivity.startActivity(context, phone) sends after a call from an
        // unknown number (its TaskStackBuilder start is not recorded by Robolectric)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterceptionActivity.class)
                .putExtra(InterceptionActivity.FORM_DIALOG, "13300134001");
        Robolectric.buildActivity(InterceptionActivity.class, intent).setup();

        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        clickRow((RecyclerView) form.findViewById(R.id.rv_list), 1, R.id.ll_container);
        form.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(form.isShowing());
        List<BlackListBean> pending = AppConfig.getPendingBlackList();
        assertEquals(1, pending.size());
        assertEquals("13300134001", pending.get(0).getPhone());
        assertEquals("1", pending.get(0).getMarkType());
    }
}
