package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.call.core.util.ActivityStack;
import app.shared.core.config.store.AppConfig;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The contacts and blocking work of MainActivity's start: the contact sync and the pending number marks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartContactsTest {

    private static final String MARKED = "13100139002";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void startSyncsTheContactsAndSendsThePendingMarks() throws Exception {
        ActivityStack.getInstance().finishAll();
        UserManager.getInstance().setFirstLaunch(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneDataProvider.install();
        PhoneDataProvider.addContact(21, "王五", "131 0013 9001");
        LitePal.deleteAll(ContactsBean.class);
        LitePal.deleteAll(NamePhoneBean.class);
        // a number marked as fraud after a call (InterceptionFormDialog), not sent yet
        BlackListBean mark = new BlackListBean();
        mark.setPhone(MARKED);
        mark.setMarkType("2");
        AppConfig.setPendingBlackList(Collections.singletonList(mark));

        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(waitFor(() -> LitePal.count(NamePhoneBean.class) == 1));
        assertEquals("王五", LitePal.findAll(ContactsBean.class).get(0).getName());
        assertEquals("13100139001", LitePal.findAll(NamePhoneBean.class).get(0).getPhoneNum());
        assertTrue(waitFor(() -> AppConfig.getPendingBlackList().isEmpty()));
        String answer = ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(MARKED, Constants.ENCRYPT_KEY))
                .execute().body().getData();
        PhoneInfo info = new Gson().fromJson(SecurityUtil.decryptResultDatae(answer), PhoneInfo.class);
        assertEquals("诈骗电话", info.getMarkType());
        assertEquals(1, info.getMarkCount());
    }
}
