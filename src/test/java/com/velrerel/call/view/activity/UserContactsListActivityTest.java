package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.BlackListTestSupport.clickRow;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.db.PhoneNumberBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Contacts with their own call-show video: the list, choosing contacts, cancelling on the detail page. */
@RunWith(RobolectricTestRunner.class)
public class UserContactsListActivityTest {

    @Before
    public void setUp() {
        BlackListTestSupport.enableClicks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneDataProvider.install();
        PhoneDataProvider.addContact(11, "张三", "138 0013 5001");
        PhoneDataProvider.addContact(11, "张三", "13800135002");
        PhoneDataProvider.addContact(12, "Bob", "13700135003");
        PhoneDataProvider.addContact(13, "李四", "13600135004");
        LitePal.deleteAll(ContactsBean.class);
        LitePal.deleteAll(NamePhoneBean.class);
        LitePal.deleteAll(PhoneNumberBean.class);
    }

    /** The list as MeFragment opens it (type 107), synced on first use; rows follow the header. */
    private static UserContactsListActivity openCurrentList() throws Exception {
        UserContactsListActivity.startActivity(RuntimeEnvironment.getApplication(), 107);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final UserContactsListActivity list =
                Robolectric.buildActivity(UserContactsListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> list.mAdapter != null && list.mAdapter.getData().size() == 3));
        return list;
    }

    /** Lays the list out height px tall. */
    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private static View row(RecyclerView list, int position) {
        layOut(list, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String videoOfRow(UserContactsListActivity list, int position) {
        return ((TextView) row(list.rvConstactsList, position).findViewById(R.id.tv_callshow_name)).getText().toString();
    }

    @Test
    public void contactsAreSyncedAndListedWithTheirOwnVideo() throws Exception {
        PhoneNumberBean own = new PhoneNumberBean();
        own.setPhoneNumber("13700135003");
        own.setContarct_id(12);
        own.setVideoName("海边");
        own.save();

        UserContactsListActivity list = openCurrentList();
        assertEquals(3, LitePal.count(ContactsBean.class));
        assertEquals(4, LitePal.count(NamePhoneBean.class));
        assertEquals(Arrays.asList("13800135001", "13800135002"),
                LitePal.where("contarct_id = ?", "11").find(ContactsBean.class).get(0).getPhoneNumber());

        assertEquals("Bob", list.contactsBeans.get(0).getName());
        assertEquals("李四", list.contactsBeans.get(1).getName());
        assertEquals("张三", list.contactsBeans.get(2).getName());
        assertEquals("海边", videoOfRow(list, 1));
        assertEquals("未设置专属来电秀", videoOfRow(list, 2));

        // touching "Z" on the side bar (10 px a letter) brings 张三, below the header, to the top
        list.sideBar.layout(0, 0, 20, 270);
        list.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 255, 0));
        layOut(list.rvConstactsList, 10);
        assertEquals(3, ((LinearLayoutManager) list.rvConstactsList.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void videoSetForTwoChosenContactsShowsOnBothAndCancelClearsIt() throws Exception {
        // pick two contacts, as the player opens the list (no type) for "set for chosen people"
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), UserContactsListActivity.class);
        ActivityController<UserContactsListActivity> picker =
                Robolectric.buildActivity(UserContactsListActivity.class, pick).setup();
        final UserContactsListActivity chooser = picker.get();
        assertTrue(waitFor(() -> chooser.mAdapter != null && chooser.mAdapter.getData().size() == 3));
        clickRow(chooser.rvConstactsList, 0, R.id.ll_contacts);
        // "close" drops the choice, on the rows as well
        chooser.btnClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(chooser.rvConstactsList, 0).findViewById(R.id.ll_contacts).isSelected());
        clickRow(chooser.rvConstactsList, 0, R.id.ll_contacts);
        clickRow(chooser.rvConstactsList, 2, R.id.ll_contacts);
        assertEquals("确认选择 2", chooser.btnEnsure.getText().toString());
        chooser.btnEnsure.performClick();
        ShadowActivity shadow = shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> ids = shadow.getResultIntent().getStringArrayListExtra("infoList");
        assertEquals(Arrays.asList("12", "11"), ids);

        // the player stores the video for every number of each chosen contact (its own step is in
        // VideoPlayActivityTest.setAsCallShowForChosenContacts)
        for (String id : ids) {
            ContactsBean contact = LitePal.where("contarct_id = ?", id).find(ContactsBean.class).get(0);
            for (String number : contact.getPhoneNumber()) {
                PhoneNumberBean row = new PhoneNumberBean();
                row.setContarct_id(contact.getContarct_id());
                row.setPhoneNumber(number);
                row.setVideoName("海边");
                row.setVideoPath("/sdcard/ldvideo/haibian.mp4");
                row.save();
            }
        }

        UserContactsListActivity list = openCurrentList();
        assertEquals("海边", videoOfRow(list, 1));
        assertEquals("未设置专属来电秀", videoOfRow(list, 2));
        assertEquals("海边", videoOfRow(list, 3));

        // the detail page of 张三: "取消" clears the video of both his numbers
        clickRow(list.rvConstactsList, 3, R.id.ll_contacts);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(UserContactsInfoActivity.class.getName(), detailIntent.getComponent().getClassName());
        UserContactsInfoActivity detail =
                Robolectric.buildActivity(UserContactsInfoActivity.class, detailIntent).setup().get();
        assertEquals("海边", detail.tvCurrentCallShow.getText().toString());
        detail.btnSetCallShow.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("去设置", detail.btnSetCallShow.getText().toString());
        List<PhoneNumberBean> rows = LitePal.where("contarct_id = ?", "11").find(PhoneNumberBean.class);
        assertEquals(2, rows.size());
        assertEquals("", rows.get(0).getVideoName());
        assertEquals("", rows.get(1).getVideoPath());
        assertEquals("未设置专属来电秀", videoOfRow(list, 3));
        assertEquals("海边", videoOfRow(list, 1));

        // "去设置" opens the home video tab
        detail.btnSetCallShow.performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(100, home.getIntExtra("video_tab", 0));
    }
}
