package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadproxy.MidasAdActivity;
import com.quatatec.unitionadproxy.MidasAdSdk;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.service.VideoWallpaperService;
import com.velrerel.call.tiktokapi.TikTokEntryActivity;
import com.velrerel.call.utils.SecurityUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.core.media.player.PlayerManager;
import app.call.core.net.ApiClient;
import app.call.core.util.CommonUtil;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.shared.core.config.store.AppConfig;
import core.callshow.base.ui.widget.dialog.AdUnlockDialog;
import core.callshow.base.ui.widget.dialog.LessDownloadDialog;
import stubserver.StubServer;

/**
 * The vertical player, opened with the extras its list screens send: it plays the chosen video and
 * each button changes what the app stores or shows, checked against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private ActivityController<VideoPlayActivity> player;
    private final List<Integer> cacheKeys = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> c : controllers) {
            c.pause().stop().destroy();
        }
        app.call.core.config.AppConfig.videoDownloadSwitch = 0;
        for (int key : cacheKeys) {
            VideoCacheManager.getInstance().clear(key);
        }
    }

    // ---- jobs

    @Test
    public void videoOpenedFromHomeFeedPlaysInPlayer() throws IOException {
        LinkedList<VideoInfoBean> feed = hotFeed();
        VideoInfoBean chosen = feed.get(2);
        VideoPlayActivity a = open(100, chosen.getVid(), feed);

        assertEquals(2, a.mViewPager.getCurrentItem());
        assertEquals(chosen.getTitle(), a.mVideoPageViewHolder.titleText.getText().toString());
        assertEquals(chosen.getUrl(), PlayerManager.getInstance().currentVideo);
        assertTrue(PlayerManager.getInstance().playerView == a.mVideoPlayerView);
        assertTrue(a.mVideoPageViewHolder.previewContainer.indexOfChild(a.mVideoFloatContainer) >= 0);
    }

    @Test
    public void swipingThroughTheHotFeedReachesItsDrawAdAndGoesOnAfterIt() throws IOException {
        LinkedList<VideoInfoBean> feed = hotFeed();
        VideoPlayActivity a = open(100, feed.get(0).getVid(), feed);
        int ad = 1;
        for (; ad < feed.size() && !feed.get(ad).isAd(); ad++) {
            VideoInfoBean listed = feed.get(ad);
            a.mViewPager.setCurrentItem(ad, false);
            idle(100);
            await(() -> listed.getVid().equals(a.mVid) && a.mCurrentVideoInfoBean != listed); // played, the server's copy bound
        }

        assertTrue("the feed holds an ad item", ad < feed.size());
        int at = ad;
        a.mViewPager.setCurrentItem(at, false);
        idle(100); // a frame passes: the page after the ad is laid out
        await(() -> a.mPagerAdapter.adHolders.get(at) != null
                && a.mPagerAdapter.adHolders.get(at).contentLayout.getChildCount() > 0);
        assertFalse(PlayerManager.getInstance().player.getPlayWhenReady());

        a.mViewPager.setCurrentItem(at + 1, false);
        await(() -> feed.get(at + 1).getVid().equals(a.mVid));
        assertEquals(feed.get(at + 1).getUrl(), PlayerManager.getInstance().currentVideo);
    }

    @Test
    public void likeAndUnlikeChangeCount() throws Exception {
        VideoPlayActivity a = open(3002, "v1013", list("v1013"));
        int likes = info("v1013").getLikeCountI();

        a.mVideoPageViewHolder.collectView.performClick();
        await(() -> a.isLike == 1);
        assertEquals(likes + 1, info("v1013").getLikeCountI());
        assertEquals(CommonUtil.formatCount(likes + 1), a.mVideoPageViewHolder.collectNumView.getText().toString());
        assertTrue(a.mVideoPageViewHolder.collectButton.isSelected());

        Thread.sleep(510); // a second tap within 500 ms counts as a double tap and is dropped
        a.mVideoPageViewHolder.collectView.performClick();
        await(() -> a.isLike == 0);
        assertEquals(likes, info("v1013").getLikeCountI());
        assertFalse(a.mVideoPageViewHolder.collectButton.isSelected());
    }

    @Test
    public void shareReportsToServerAndCounts() throws IOException {
        installApp("com.tencent.mm");
        VideoPlayActivity a = open(3003, "v1012", list("v1012"));
        int shares = info("v1012").getShareCountI();

        a.mVideoPageViewHolder.shareView.performClick();
        assertEquals(View.VISIBLE, a.mSharePopView.getVisibility());
        a.mSharePopView.findViewById(R.id.tv_wx_share).performClick();

        await(() -> CommonUtil.formatCount(shares + 1).equals(a.mVideoPageViewHolder.shareNumView.getText().toString()));
        await(() -> shares + 1 == info("v1012").getShareCountI());
        assertEquals(View.GONE, a.mSharePopView.getVisibility());
    }

    @Test
    public void downloadSavesToGalleryAndUsesOneOfTodaysDownloads() throws IOException {
        app.call.core.config.AppConfig.videoDownloadSwitch = 1;
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int left = downloadsLeft();
        VideoPlayActivity a = open(3004, "v1014", list("v1014"));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/v1014.mp4");

        a.mVideoPageViewHolder.downloadButton.performClick();
        await(saved::isFile);
        assertEquals(left - 1, downloadsLeft());

        // the same video again: the file is there, so nothing is downloaded or counted
        a.mVideoPageViewHolder.downloadButton.performClick();
        idle(300);
        assertEquals(left - 1, downloadsLeft());
    }

    @Test
    public void setAsCallShowForEveryoneWithItsSoundAsRingtone() throws IOException {
        allowCallShow();
        VideoPlayActivity a = open(3005, "v1009", list("v1009"));

        a.mVideoPageViewHolder.actionButton.performClick();
        await(() -> UserManager.getInstance().getRingPath() != null && !UserManager.getInstance().getRingPath().isEmpty());
        String video = Constants.VIDEO_DIR + "v1009";
        assertEquals(video, UserManager.getInstance().getVideoPath());
        assertTrue(new File(video).isFile());
        assertEquals("v1009", UserManager.getInstance().getVideoInfo().getVid());
        assertEquals(Constants.RING_DIR + "v1009.mp3", UserManager.getInstance().getRingPath());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(application, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setAsCallShowForChosenContacts() throws IOException {
        allowCallShow();
        AppConfig.setFirstSetCallShow(false);
        new ContactsBean(7, "张三", new ArrayList<>(Arrays.asList("13800000001", "13800000002")), "Z").save();
        VideoPlayActivity a = open(3006, "v1008", list("v1008"));

        a.mVideoPageViewHolder.actionButton.performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_set_contacts).performClick();
        dialog.findViewById(R.id.keep_system_ring).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UserContactsListActivity.class.getName(), picker.getComponent().getClassName());

        // the picker answers with the chosen contact ids, as UserContactsListActivity does
        Intent chosen = new Intent().putStringArrayListExtra("infoList", new ArrayList<>(Arrays.asList("7")));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, chosen);
        await(() -> LitePal.where("phoneNumber = ? ", "13800000002").find(PhoneNumberBean.class).size() == 1);
        for (String phone : Arrays.asList("13800000001", "13800000002")) {
            PhoneNumberBean row = LitePal.where("phoneNumber = ? ", phone).find(PhoneNumberBean.class).get(0);
            assertEquals(Constants.VIDEO_DIR + "v1008", row.getVideoPath());
            assertEquals(7, row.getContarct_id());
        }
        assertTrue(UserManager.getInstance().getVideoPath() == null || UserManager.getInstance().getVideoPath().isEmpty());
    }

    @Test
    public void liveWallpaperDownloadsVideoAndOpensSystemPreview() throws IOException {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayActivity a = open(3007, "v1007", list("v1007"));

        a.mVideoPageViewHolder.liveWallpaperView.performClick();
        String path = Constants.VIDEO_DIR + "v1007";
        await(() -> path.equals(AppConfig.getWallpaperPath()));
        assertTrue(new File(path).isFile());
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(a, VideoWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void shareUnlocksShareLockedVideo() throws IOException {
        installApp("com.tencent.mm");
        allowCallShow();
        VideoPlayActivity a = open(3008, "v1010", list("v1010"));
        assertEquals(View.VISIBLE, a.mVideoPageViewHolder.lockIcon.getVisibility());

        a.mVideoPageViewHolder.actionButton.performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_share).performClick();

        await(() -> !a.mVideoPageViewHolder.needShareUnlock);
        assertEquals(View.GONE, a.mVideoPageViewHolder.lockIcon.getVisibility());
        await(() -> info("v1010").getShareLock() == 0);
    }

    @Test
    public void douyinShareAnswerUnlocksTheVideoOnScreen() throws IOException {
        installApp("com.ss.android.ugc.aweme");
        allowCallShow();
        VideoPlayActivity a = open(3011, "v1004", list("v1001", "v1004"));

        a.mVideoPageViewHolder.actionButton.performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_douyin_share).performClick();
        // the Douyin stand-in answers through the app's entry screen, which hands the answer back
        Intent answer = awaitStarted(a, TikTokEntryActivity.class);
        player.pause().resume(); // back on the player before Douyin answers: nothing is unlocked yet
        assertTrue(a.mVideoPageViewHolder.needShareUnlock);
        ActivityController<TikTokEntryActivity> entry = Robolectric.buildActivity(TikTokEntryActivity.class, answer).setup();
        controllers.add(entry);
        player.newIntent(awaitStarted(entry.get(), VideoPlayActivity.class));

        assertFalse(a.mVideoPageViewHolder.needShareUnlock);
        assertEquals(View.GONE, a.mVideoPageViewHolder.lockIcon.getVisibility());
        assertEquals(1, a.mCurrentPosition);
        assertEquals("v1004", a.mVid);
        await(() -> info("v1004").getShareLock() == 0);
    }

    @Test
    public void rewardAdUnlocksOnlyWhenWatchedToTheEnd() throws IOException {
        allowCallShow();
        VideoPlayActivity a = open(3009, "v1006", list("v1006"));
        assertEquals(View.VISIBLE, a.mVideoPageViewHolder.lockIcon.getVisibility());

        // closed early: no reward, still locked
        confirmAdDialog(a);
        ActivityController<MidasAdActivity> early = startAd(a);
        early.get().finish();
        idle(500);
        assertTrue(a.mVideoPageViewHolder.adLocked);
        assertEquals(1, info("v1006").getAdLock());

        // watched to the end: the server unlocks it
        confirmAdDialog(a);
        startAd(a);
        idle(MidasAdSdk.FULL_SCREEN_PLAY_MILLIS);
        await(() -> !a.mVideoPageViewHolder.adLocked);
        assertEquals(View.GONE, a.mVideoPageViewHolder.lockIcon.getVisibility());
        assertEquals(0, info("v1006").getAdLock());
    }

    @Test
    public void noDownloadsLeftOffersRewardAdThenDownloads() throws IOException {
        app.call.core.config.AppConfig.videoDownloadSwitch = 1;
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (downloadsLeft() > 0) {
            ApiClient.getInstance().addDownloadRecord("v1001").execute();
        }
        VideoPlayActivity a = open(3010, "v1011", list("v1011"));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/v1011.mp4");

        a.mVideoPageViewHolder.downloadButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LessDownloadDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(saved.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video_tip_confirm).performClick();
        startAd(a);
        idle(MidasAdSdk.FULL_SCREEN_PLAY_MILLIS);
        await(saved::isFile);
        await(() -> downloadsLeft() == 1); // the ad gives 2, the download uses 1
    }

    @Test
    public void leavingTheRepairToolTwiceOffersRingOnlyOnceThenFails() throws IOException {
        allowCallShow();
        ShadowSettings.setCanDrawOverlays(false); // one repair item still off
        VideoPlayActivity a = open(3012, "v1005", list("v1005"));
        for (int i = 0; i < 2; i++) {
            a.mVideoPageViewHolder.actionButton.performClick();
            idle(0);
            Intent repair = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(RepairToolActivity.class.getName(), repair.getComponent().getClassName());
            shadowOf(a).receiveResult(repair, Activity.RESULT_OK, new Intent().putExtra("closeType", 1));
            idle(0);
        }
        // only the first close offers "ring only"; the second just reports the failure
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CallSetTipDialog).count());
    }

    // ---- helpers

    private Intent awaitStarted(Activity from, Class<? extends Activity> target) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void allowCallShow() {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        shadowOf((TelecomManager) application.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(application.getPackageName());
        // what the repair tool gets the user to switch on: overlay, notification listener, system settings
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                application.getPackageName() + "/com.velrerel.call.service.MarginalFlashService");
        shadowOf((AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), application.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(application.getPackageManager()).installPackage(info);
    }

    private void confirmAdDialog(VideoPlayActivity a) {
        a.mVideoPageViewHolder.actionButton.performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdUnlockDialog);
        dialog.findViewById(R.id.btn_video_tip_confirm).performClick();
    }

    /** Runs the reward ad screen the ad stand-in asked for; it plays for 15 s, then closes. */
    private ActivityController<MidasAdActivity> startAd(VideoPlayActivity a) {
        idle(0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        while (intent != null && !MidasAdActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull(intent);
        ActivityController<MidasAdActivity> ad = Robolectric.buildActivity(MidasAdActivity.class, intent).setup();
        controllers.add(ad);
        return ad;
    }

    private VideoPlayActivity open(int formType, String vid, LinkedList<VideoInfoBean> videos) {
        int position = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (vid.equals(videos.get(i).getVid())) {
                position = i;
            }
        }
        VideoCacheManager.getInstance().cacheVideos(videos, formType);
        cacheKeys.add(formType);
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        bundle.putInt("FORMTYPPE", formType);
        bundle.putInt("PAGENO", 1);
        bundle.putString("VID", vid);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(application, VideoPlayActivity.class).putExtras(bundle)).setup();
        controllers.add(c);
        player = c;
        VideoPlayActivity a = c.get();
        VideoInfoBean listed = videos.get(position);
        // the page is loaded, then the server's fresh copy of the video is bound
        await(() -> a.mVideoPageViewHolder != null && vid.equals(a.mVid)
                && a.mCurrentVideoInfoBean != null && a.mCurrentVideoInfoBean != listed);
        return a;
    }

    private static LinkedList<VideoInfoBean> list(String... vids) throws IOException {
        LinkedList<VideoInfoBean> list = new LinkedList<>();
        for (String vid : vids) {
            list.add(info(vid));
        }
        return list;
    }

    private static LinkedList<VideoInfoBean> hotFeed() throws IOException {
        return decode(ApiClient.getInstance().getHotVideos(1, 10, "", "").execute().body(),
                new TypeToken<LinkedList<VideoInfoBean>>() {
                });
    }

    private static VideoInfoBean info(String vid) {
        try {
            return decode(ApiClient.getInstance().getVideoInfo(vid).execute().body(), new TypeToken<VideoInfoBean>() {
            });
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int downloadsLeft() {
        try {
            return decode(ApiClient.getInstance().getDownloadCount().execute().body(), new TypeToken<Integer>() {
            });
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T decode(ResponseDate<?> response, TypeToken<T> type) {
        assertEquals(200, response.getCode());
        return new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()), type.getType());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and its clock) until the condition holds; network answers arrive meanwhile. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
