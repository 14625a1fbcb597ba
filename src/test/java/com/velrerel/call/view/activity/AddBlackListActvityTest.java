package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.BlackListTestSupport.clickRow;
import static com.velrerel.call.view.activity.BlackListTestSupport.serverBlackList;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.NamePhoneBean;

import app.shared.core.config.store.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Adding numbers to the blacklist from the contacts, the call log and by typing them. */
@RunWith(RobolectricTestRunner.class)
public class AddBlackListActvityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        BlackListTestSupport.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        PhoneDataProvider.install();
        LitePal.deleteAll(ContactsBean.class);
        LitePal.deleteAll(NamePhoneBean.class);
    }

    private static AddBlackListActvity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBlackListActvity.class)
                .putExtra("type", type);
        return Robolectric.buildActivity(AddBlackListActvity.class, intent).setup().get();
    }

    @Test
    public void contactsAreSyncedIntoTheTablesAndAChosenOneIsBlacklisted() throws Exception {
        PhoneDataProvider.addContact(1, "张三", "138 0013 1001");
        PhoneDataProvider.addContact(1, "张三", "139-0013-1002");
        PhoneDataProvider.addContact(2, "Bob", "13700131003");

        final AddBlackListActvity activity = open(AddBlackListActvity.TYPE_CONTACTS);
        assertTrue(waitFor(() -> activity.mContactsView.adapter != null
                && activity.mContactsView.adapter.getData().size() == 3));

        assertEquals(2, LitePal.count(ContactsBean.class));
        List<NamePhoneBean> numbers = LitePal.where("phoneNum = ?", "13800131001").find(NamePhoneBean.class);
        assertEquals("张三", numbers.get(0).getName());
        assertEquals("Z", numbers.get(0).getSortLetters());
        assertEquals("Bob", activity.mContactsView.contacts.get(0).getName());
        // the side bar answers once the synced contacts are listed: touching "Z" (10 px a letter)
        activity.mContactsView.sideBar.layout(0, 0, 20, 270);
        activity.mContactsView.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 255, 0));
        assertEquals(View.VISIBLE, activity.mContactsView.selectedLetterView.getVisibility());
        assertEquals("Z", activity.mContactsView.selectedLetterView.getText().toString());

        assertFalse(activity.btnEnsure.isClickable());
        clickRow(activity.mContactsView.recyclerView, 0, R.id.ll_contacts);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.btnEnsure.isClickable());
        activity.btnEnsure.performClick();

        assertTrue(activity.isFinishing());
        assertTrue(waitFor(() -> serverBlackList().contains("13700131003")));
        assertFalse(serverBlackList().contains("13800131001"));
    }

    @Test
    public void callLogListsEachNumberOnceAndAddsTheChosenOne() throws Exception {
        PhoneDataProvider.addCall("13600132001", null, 3000L);
        PhoneDataProvider.addCall("13600132002", "李四", 2000L);
        PhoneDataProvider.addCall("13600132001", null, 1000L);

        final AddBlackListActvity activity = open(AddBlackListActvity.TYPE_CALLLOG);
        assertTrue(waitFor(() -> activity.mCallLogView.callLogs.size() == 2));
        assertEquals("13600132001", activity.mCallLogView.callLogs.get(0).getName());
        assertEquals("李四", activity.mCallLogView.callLogs.get(1).getName());

        clickRow(activity.mCallLogView.recyclerView, 1, R.id.ll_contacts);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.btnEnsure.performClick();
        assertTrue(waitFor(() -> serverBlackList().contains("13600132002")));
        assertFalse(serverBlackList().contains("13600132001"));
    }

    @Test
    public void aCallLogNumberWithoutCachedNameShowsItsStoredNameAfterANamedRow() throws Exception {
        NamePhoneBean stored = new NamePhoneBean();
        stored.setName("王五");
        stored.setPhoneNum("13600133002");
        stored.save();
        PhoneDataProvider.addCall("13600133001", "赵六", 3000L);
        PhoneDataProvider.addCall("13600133002", null, 2000L);

        final AddBlackListActvity activity = open(AddBlackListActvity.TYPE_CALLLOG);
        assertTrue(waitFor(() -> activity.mCallLogView.callLogs.size() == 2));
        assertEquals("王五", activity.mCallLogView.callLogs.get(1).getName());
    }

    @Test
    public void typedNumberMustBeFilledAndAMalformedOneIsKeptOnlyLocally() throws Exception {
        final AddBlackListActvity activity = open(AddBlackListActvity.TYPE_ADD_PHONE);
        activity.mAddView.nameEdit.setText("推销");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.btnEnsure.isClickable());

        activity.mAddView.phoneEdit.setText("12#45");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.btnEnsure.isClickable());
        activity.btnEnsure.performClick();

        assertTrue(waitFor(() -> AppConfig.getLocalBlackList() != null));
        assertEquals("12#45", AppConfig.getLocalBlackList().get(0).getPhone());
        assertEquals("推销", AppConfig.getLocalBlackList().get(0).getName());
        assertFalse(serverBlackList().contains("1245"));
    }
}
