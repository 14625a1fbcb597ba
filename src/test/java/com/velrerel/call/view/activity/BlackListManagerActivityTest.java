package com.velrerel.call.view.activity;

import static com.velrerel.call.view.activity.BlackListTestSupport.clickRow;
import static com.velrerel.call.view.activity.BlackListTestSupport.serverBlackList;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The blacklist hub and manager: a number added is listed, kept across a restart and removed. */
@RunWith(RobolectricTestRunner.class)
public class BlackListManagerActivityTest {

    @Before
    public void enableClicks() {
        BlackListTestSupport.enableClicks();
    }

    private static final String PHONE = "13500133001";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static int indexOf(BlackListManagerActivity manager, String phone) {
        List<BlackListBean> data = manager.mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (phone.equals(data.get(i).getPhone())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void typedNumberIsListedSurvivesARestartAndIsGoneAfterDeletion() throws Exception {
        BlacklistActivity hub = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        hub.llBlackList.performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        ActivityController<BlackListManagerActivity> controller =
                Robolectric.buildActivity(BlackListManagerActivity.class, next).setup();
        final BlackListManagerActivity manager = controller.get();

        // "添加黑名单" -> "手动输入号码" opens the add page for a typed number
        manager.btnAddBlacklist.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow((RecyclerView) dialog.findViewById(R.id.rv_list), 2, R.id.ll_container);
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddBlackListActvity.TYPE_ADD_PHONE, add.getIntExtra("type", -1));
        AddBlackListActvity addPage = Robolectric.buildActivity(AddBlackListActvity.class, add).setup().get();
        addPage.mAddView.phoneEdit.setText(PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        addPage.btnEnsure.performClick();
        assertTrue(waitFor(() -> serverBlackList().contains(PHONE)));

        controller.pause().resume();
        assertTrue(waitFor(() -> indexOf(manager, PHONE) >= 0));

        controller.pause().stop().destroy();
        AppConfig.saveLocalBlackList(null);
        final BlackListManagerActivity again = Robolectric.buildActivity(BlackListManagerActivity.class, next).setup().get();
        assertTrue(indexOf(again, PHONE) >= 0);

        clickRow(again.recyclerView, indexOf(again, PHONE), R.id.tv_delete);
        assertEquals(-1, indexOf(again, PHONE));
        assertTrue(waitFor(() -> !serverBlackList().contains(PHONE)));
        assertFalse(AppConfig.getCachedBlackList().toString().contains(PHONE));
    }

    @Test
    public void contactAddedEntriesAreListedOnceOnlineAndOfflineAndADeletedOneStaysGone() throws Exception {
        for (String phone : serverBlackList()) {
            ApiClient.getInstance().deleteBlackList(SecurityUtil.encrypt(phone, Constants.ENCRYPT_KEY)).execute();
        }
        BlackListBean stale = new BlackListBean();
        stale.setPhone("13500133008");
        AppConfig.saveCachedBlackList(new ArrayList<>(Collections.singletonList(stale)));
        BlackListBean contact = new BlackListBean();
        contact.setPhone("13500133009");
        contact.setName("13500133009");
        contact.setMarkType("9");
        AppConfig.saveLocalBlackList(new ArrayList<>(Collections.singletonList(contact)));

        // the server's empty list replaces the stale cache; the contact-added entry is merged in
        final BlackListManagerActivity online = Robolectric.buildActivity(BlackListManagerActivity.class).setup().get();
        assertTrue(waitFor(() -> indexOf(online, "13500133008") == -1));
        assertEquals(1, online.mAdapter.getData().size());
        assertEquals(0, indexOf(online, "13500133009"));
        assertTrue(AppConfig.getCachedBlackList().isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        BlackListManagerActivity offline;
        try {
            offline = Robolectric.buildActivity(BlackListManagerActivity.class).setup().get();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        assertEquals(1, offline.mAdapter.getData().size());

        clickRow(offline.recyclerView, 0, R.id.tv_delete);
        assertTrue(AppConfig.getLocalBlackList().isEmpty()); // not merged back by the next refresh
    }
}
