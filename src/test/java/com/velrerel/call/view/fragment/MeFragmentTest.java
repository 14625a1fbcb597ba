package com.velrerel.call.view.fragment;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okio.Buffer;

import androidx.appcompat.app.AppCompatActivity;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.view.activity.InfoEditActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.PhoneLoginActivity;
import com.velrerel.call.view.activity.SettingsTestSupport;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "Me" tab: header, rows and banner from the server, and a profile edit that shows up there. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    private ActivityController<AppCompatActivity> host;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private MeFragment show() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MeFragment me = new MeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    @Test
    public void profileEditShowsOnTheMeTab() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007004");
        MeFragment me = show();
        assertTrue(waitFor(() -> user.getNick().equals(me.userNickname.getText().toString())));

        me.loginView.performClick();
        Intent edit = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(InfoEditActivity.class.getName(), edit.getComponent().getClassName());
        InfoEditActivity info = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
        info.mEdit.setText("爱来电的小王");
        shadowOf(Looper.getMainLooper()).idle();
        info.btnIntroduce.performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals("保存成功 审核中", ShadowToast.getTextOfLatestToast());

        host.pause().resume();
        assertTrue(waitFor(() -> "爱来电的小王".equals(me.userNickname.getText().toString())));
        assertEquals("爱来电的小王", UserManager.getInstance().getNickname());
    }

    @Test
    public void loggedOutHeaderRowsAndBanner() throws Exception {
        UserManager.getInstance().clearUser();
        // own videos that earlier tests of this JVM left in the local folder
        File[] left = new File(Constants.LOCAL_VIDEO_PATH).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        MeFragment me = show();
        assertTrue(waitFor(() -> me.meBeanList.size() == 4 && me.meBeanList.get(2).getCount() != null));
        assertEquals("我的勋章", me.meBeanList.get(0).getTitle());
        assertTrue(waitFor(() -> me.mBanner.getVisibility() == View.VISIBLE));
        assertEquals(2, me.mHomeBannerBeans.size());

        // a push about the user's uploads marks the upload row, which sits below the medal row
        assertTrue(waitFor(() -> me.meBeanList.get(1).getCount() != null && me.meBeanList.get(3).getCount() != null));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":5,\"count\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SettingsTestSupport.row(me.recyclerView, 2).findViewById(R.id.red_point).getVisibility());

        me.itemClickEvent(me.meBeanList.get(0));
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        SettingsTestSupport.login("13800007011");
        me.itemClickEvent(me.meBeanList.get(0));
        Intent main = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra(MainActivity.TAB_TYPE, -1));
    }

    @Test
    public void headerButtonsAreReportedUnderTheirOwnNames() throws Exception {
        List<String> sent = new ArrayList<>();
        OkHttpClient original = EventManager.okHttpClient;
        EventManager.okHttpClient = original.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            synchronized (sent) {
                sent.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        }).build();
        try {
            show().ivSetting.performClick();
            assertTrue(waitFor(() -> {
                synchronized (sent) {
                    return sent.stream().anyMatch(b -> b.contains("funContent.funType=button"));
                }
            }));
            synchronized (sent) {
                assertTrue(sent.stream().anyMatch(b -> b.contains("funType=button") && b.contains("content=set")));
            }
        } finally {
            EventManager.okHttpClient = original;
        }
    }
}
