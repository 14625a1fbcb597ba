package com.quatatec.zuilaidian.ui.main.activity;

import static com.velrerel.call.BrowseTestSupport.row;
import static com.velrerel.call.BrowseTestSupport.started;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.base.BaseBrowserFragment;
import com.quatatec.zuilaidian.common.scheme.BrowserActivity;
import com.quatatec.zuilaidian.ui.main.activity.contact.ConstactsSettingActivity;
import com.quatatec.zuilaidian.ui.main.activity.contact.ContactsActivity;
import com.quatatec.zuilaidian.ui.main.bean.ConstactExtraBean;
import com.quatatec.zuilaidian.ui.main.bean.VideoListBean;
import com.quatatec.zuilaidian.ui.main.widget.SwitchButton;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.view.activity.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.shared.core.config.store.AppConfig;
import stubserver.StubServer;

/** The zuilaidian screens, each started directly. */
@RunWith(RobolectricTestRunner.class)
public class ZuilaidianScreensTest {

    private ConstactExtraBean picked;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Subscribe
    public void onPicked(ConstactExtraBean bean) {
        picked = bean;
    }

    /** One contact with a call show of its own, as the app's contact tables hold it. */
    private static void seedContact() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the database stays open across the tests of one JVM
        LitePal.deleteAll(NamePhoneBean.class);
        LitePal.deleteAll(PhoneNumberBean.class);
        NamePhoneBean number = new NamePhoneBean();
        number.setName("张三");
        number.setPhoneNum("13800000001");
        number.setContarct_id(7);
        LitePal.saveAll(Collections.singletonList(number));
        PhoneNumberBean show = new PhoneNumberBean();
        show.setPhoneNumber("13800000001");
        show.setVideoName("晴天");
        show.setVideoPath("/sdcard/qingtian.mp4");
        LitePal.saveAll(Collections.singletonList(show));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callShowSwitchesShowAndChangeTheStoredSettings() {
        AppConfig.setCallShowEnabled(true);
        AppConfig.setCallFlashOpen(false);
        ShowCallSetActivity activity = Robolectric.buildActivity(ShowCallSetActivity.class).setup().get();
        SwitchButton show = activity.findViewById(R.id.switchShow);
        SwitchButton flash = activity.findViewById(R.id.switchFlash);
        assertTrue(show.isChecked());
        assertFalse(flash.isChecked());

        click(activity.findViewById(R.id.call_show_layout));
        click(activity.findViewById(R.id.flash_layout));

        assertFalse(AppConfig.isCallShowEnabled());
        assertFalse(show.isChecked());
        assertTrue(AppConfig.isCallFlashOpen());
        assertTrue(flash.isChecked());
    }

    @Test
    public void favouritesListTheLikedVideosAndATapOpensThePlayer() throws Exception {
        ApiClient.getInstance().likeVideo("v1008").execute();
        try {
            MyFavoriteVideoActivity activity = Robolectric.buildActivity(MyFavoriteVideoActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            List<String> vids = new ArrayList<>();
            assertTrue(waitFor(() -> {
                vids.clear();
                for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    vids.add(((VideoListBean.DataBean.RowsBean) row).getVideoNumber());
                }
                return vids.contains("v1008");
            }));
            assertEquals(View.GONE, activity.findViewById(R.id.ll_no_favorite).getVisibility());

            row(list, vids.indexOf("v1008")).performClick();
            Intent intent = started(activity);
            assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("v1008", intent.getStringExtra("VID"));
            assertEquals(102, intent.getIntExtra("FORMTYPPE", 0));
        } finally {
            ApiClient.getInstance().unlikeVideo("v1008").execute();
        }
    }

    @Test
    public void pickedContactsArePostedWithTheVideo() throws Exception {
        seedContact();
        VideoListBean.DataBean.RowsBean video = new VideoListBean.DataBean.RowsBean();
        video.vid = "v1002";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra("extra_video_bean", video)
                .putExtra("extra_contacts_from", "favorite");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.contacts_rv);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);
        assertEquals("晴天", ((TextView) row.findViewById(R.id.show_name_tv)).getText().toString());

        click(row.findViewById(R.id.item_ly));
        TextView sure = activity.findViewById(R.id.sure_tv);
        assertEquals(View.VISIBLE, sure.getVisibility());
        assertEquals("确认选择 1", sure.getText().toString());

        EventBus.getDefault().register(this);
        try {
            click(sure);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("v1002", picked.videoBean.getVideoNumber());
        assertEquals("13800000001", picked.contactsList.get(0).contactPhone);
        assertEquals("favorite", picked.from);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactsWithoutThePermissionShowWhy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra("extra_video_bean", new VideoListBean.DataBean.RowsBean());
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_ly).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.empty_top_tv)).getText().toString().contains("权限"));
    }

    @Test
    public void contactShowsListEachContactUnderTheDefaultShow() throws Exception {
        seedContact();
        UserManager.getInstance().setVideoName("默认来电秀");
        ConstactsSettingActivity activity = Robolectric.buildActivity(ConstactsSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.contacts_rv);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("默认来电秀", ((TextView) row(list, 0).findViewById(R.id.show_name_tv)).getText().toString());
        View contact = row(list, 1);
        assertEquals("张三", ((TextView) contact.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("晴天", ((TextView) contact.findViewById(R.id.show_name_tv)).getText().toString());
    }

    @Test
    public void browserLoadsTheUrlAndShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("extra_url", "http://127.0.0.1/page/index.html");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        BaseBrowserFragment fragment = (BaseBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.browser_fragment_container);
        WebView webView = fragment.getWebView();
        assertEquals("http://127.0.0.1/page/index.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "活动页");
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.title_bar).findViewsWithText(found, "活动页", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void schemeParametersSetTheTitleAndTheRightButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("extra_url", "http://127.0.0.1/page/index.html")
                .putExtra("extra_scheme_params", "{\"special_title\":\"签到\",\"right_btn_title\":\"规则\"}");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = ((BaseBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.browser_fragment_container)).getWebView();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "活动页");

        ArrayList<View> found = new ArrayList<>();
        View titleBar = activity.findViewById(R.id.title_bar);
        titleBar.findViewsWithText(found, "签到", View.FIND_VIEWS_WITH_TEXT);
        titleBar.findViewsWithText(found, "规则", View.FIND_VIEWS_WITH_TEXT);
        titleBar.findViewsWithText(found, "活动页", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }
}
