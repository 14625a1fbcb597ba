/*
 * Shows one contact's detail screen, with that contact's own call-show video and ringtone, and
 * lets the user preview them as a mock incoming call, clear them, or go set new ones.
 * startActivity packs the data into intent extras; initView reads them into fields and fills the
 * header, the number list, the avatar overlay and a cropped video thumbnail. Tapping the top
 * preview hides the info panels and starts a camera preview, the video through PlayerManager
 * and/or the ringtone through MusicManager; showContactsInfo reverses all of this. rlContainer
 * being GONE marks preview mode, and onViewClicked, onKeyDown and onDestroy all test it.
 */
package com.velrerel.call.view.activity;

import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.velrerel.call.adapter.ContactsInfoAdapter;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventClearContactsVideo;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.camera.CameraSurfaceView;
import com.velrerel.call.view.widget.AnswerBtnView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;
import app.call.core.media.player.PlayerManager;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.ScreenLockHelper;
import app.call.core.util.ToastUtil;
import app.call.core.util.camera.CameraHelper;
import app.call.core.util.image.ImageLoader;
import app.call.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import app.call.core.util.CommonUtil;

public class UserContactsInfoActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.tv_current_call_show)
    public TextView tvCurrentCallShow;
    @BindView(R.id.btn_set_call_show)
    public Button btnSetCallShow;

    @BindView(R.id.set_call_show)
    public Button setCallShow;
    @BindView(R.id.tv_current_bell)
    public TextView tvCurrentBell;
    @BindView(R.id.btn_set_bell)
    public Button btnSetBell;

    @BindView(R.id.mute_switch)
    public ImageView muteSwitch;

    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;

    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.contact_name)
    public TextView contactName;
    @BindView(R.id.answer_btn_view)
    public AnswerBtnView mAnswerBtnView;

    @BindView(R.id.phone_number)
    public TextView phoneNumber;
    @BindView(R.id.personal_avatar)
    public ImageView personalAvatar;
    @BindView(R.id.personal_avatar_bg)
    public ImageView personalAvatarBg;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;

    @BindView(R.id.iv_head_scroll)
    public ImageView ivHeadScroll;
    @BindView(R.id.rl_video)
    public RelativeLayout rlVideo;

    @BindView(R.id.rv_constacts_list_info)
    public RecyclerView rvConstactsListInfo;

    @BindView(R.id.top_bg)
    public FrameLayout topBg;

    @BindView(R.id.head_view)
    public RelativeLayout headView;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    public AnimationSet hideSet;
    public AnimationSet showSet;

    @BindView(R.id.video_content_id)
    public FrameLayout videoContentId;


    /**
     * Read from the intent in initView; an empty call_show_name or bell_name means this contact
     * has no show or bell of its own. The cancel branches reset call_show_name and bellPath.
     */
    public String call_show_name;
    public String bell_name;
    public String videoUrl;
    public String bellPath;
    /**
     * Holds -1 when the extra is missing, and both clear actions skip the database and the
     * contacts provider in that case.
     */
    public long constactId;

    public ContactsInfoAdapter adapter;

    //移动的宽度
    public int scrollWidth;

    //声音开关
    public boolean soundIsClose = false;

    /**
     * mVideoPlayerView is set by initVideo, and checkMediaPlayerInvalid treats it being non-null
     * as "a video player has been bound".
     */
    public FrameLayout mVideoFloatContainer;
    public PlayerView mVideoPlayerView;

    /**
     * Created lazily the first time the camera preview opens, and set back to null by
     * showContactsInfo.
     */
    public CameraSurfaceView cameraSurfaceView;

    /**
     * Non-null while a ringtone preview is running; the mute toggle, onPause and onResume use it
     * to choose MusicManager over PlayerManager.
     */
    public SongInfo songInfo;
    /**
     * When true, the preview shows the live camera instead of a video file.
     */
    public boolean isCamera = false;

    //处理音频焦点
    public AudioFocusHelper mAudioHold;

    /**
     * The extra keys here must match the ones initView reads. A context that is not a
     * ContextThemeWrapper, such as the application context, gets FLAG_ACTIVITY_NEW_TASK, because
     * Android needs a new task to start an activity from a non-activity context.
     */
    public static void startActivity(Context context, String name, String videoUrl, String bellPath, String call_show_name, String bellName, ArrayList<String> mobiles,long constactId) {
        Intent intent = new Intent(context, UserContactsInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("bellPath", bellPath);
        intent.putExtra("call_show_name", call_show_name);
        intent.putExtra("bell_name", bellName);
        intent.putStringArrayListExtra("phone_list", mobiles);
        intent.putExtra("constactId",constactId);

        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_contacts_info;
    }

    @Override
    public void initView(View rootView) {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        call_show_name = intent.getStringExtra("call_show_name");
        bell_name = intent.getStringExtra("bell_name");
        videoUrl = intent.getStringExtra("videoUrl");
        bellPath = intent.getStringExtra("bellPath");
        // A missing constactId becomes -1, which the clear actions test before touching any data.
        constactId = intent.getLongExtra("constactId",-1);


        tvName.setText(name);// 联系人名字
        // && binds tighter than ||, so camera mode is (no show name and the global transparent
        // theme is on) or the show name equals "透明主题". For example, an empty name with the theme
        // on gives camera mode, and a name of "透明主题" gives camera mode whatever the global
        // setting.
        if (TextUtils.isEmpty(call_show_name) && UserManager.getInstance().isTransparentTheme()  || TextUtils.equals("透明主题", call_show_name)){
            isCamera = true;
        }

        // The button text "取消" also serves as state: onViewClicked compares against it to choose
        // between clearing and opening the setting screen.
        if (!TextUtils.isEmpty(call_show_name)) {  //电话秀名称
            tvCurrentCallShow.setText(call_show_name);
            btnSetCallShow.setText("取消");
            btnSetCallShow.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_button));
        }
        if (!TextUtils.isEmpty(bell_name)) { //电话铃声
            tvCurrentBell.setText(bell_name);
            btnSetBell.setText("取消");
            btnSetBell.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_button));
        }
      List<String>  mobiles = getIntent().getStringArrayListExtra("phone_list");

        adapter = new ContactsInfoAdapter(mobiles);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        rvConstactsListInfo.setLayoutManager(linearLayoutManager);
        rvConstactsListInfo.setAdapter(adapter);
        // The list sits inside a ScrollView, so nested scrolling is turned off and the outer view
        // scrolls the whole page as one piece.
        rvConstactsListInfo.setFocusable(false);
        rvConstactsListInfo.setNestedScrollingEnabled(false);


        setPersonalAvatar();
            // hideSet and showSet must exist before any click or back press can start them.
            initAnimSet();
        // The photo is looked up by the first phone number. Clearing personalAvatarBg's background
        // only works because setPersonalAvatar ran just before, so a real contact photo replaces
        // the avatar head image.
        Bitmap bitmap= CommonUtil.getContactPhoto(mobiles.get(0),this);
        if (bitmap != null && ivHead != null && ivHeadScroll != null){
            ImageLoader.loadWithPlaceholder(BaseApp.getContext(), bitmap, ivHead,R.drawable.ld_contact_head);
            ImageLoader.loadWithPlaceholder(BaseApp.getContext(), bitmap, ivHeadScroll, R.drawable.ld_contact_head);
            personalAvatarBg.setBackground(null);
        }


        // The answer control is shown only as a static mock, with swiping turned off.
        mAnswerBtnView.resetIcons();
        mAnswerBtnView.setAnswerType("", false);
        mAnswerBtnView.setScrollEnable(false);


        // Camera mode shows topBg with no image. An existing video file puts a cropped frame on
        // topBg. In both cases the lower container is hidden; in any other case the layout
        // defaults stay.
        if (isCamera){
            topBg.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(videoUrl) && FileUtils.isFileExists(videoUrl)){
            Bitmap bitmap1 = getVideoThumb(videoUrl);
            topBg.setBackground(new BitmapDrawable(bitmap1));
            topBg.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        }

    }
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Status-bar setup errors are logged instead of crashing the screen.
        try {
            mImmersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()//透明状态栏
                    .statusBarDarkFont(false)//状态栏字体为亮色
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("initImmersionBar出错");
        }

    }

    @Override
    public void initParms(Bundle parms) {
        // The lock acquired here is released in onDestroy.
        ScreenLockHelper.getInstance().acquire();
        // Half the screen width in dp, minus 50, becomes the head view's target left margin during
        // preview. For example, a 1080 px screen at density 3 gives 540 px, then 180 dp, then 130
        // dp. ivHeadAnimation converts it back to px.
        scrollWidth = (int) DensityUtil.pxToDp(BaseApp.getContext(),DensityUtil.getScreenWidth(BaseApp.getContext()) / 2) - 50;

    }

    @Override
    public void doBusiness(Context context) {

    }


    @Override
    public void onDestroy() {
        // Players, the camera and audio focus are released here only if the screen is still in
        // preview mode. In info mode showContactsInfo has already released them; the music reset
        // runs in every case.
        if (rlContainer != null && rlContainer.getVisibility() == View.GONE) {
            AudioEndHold();
            if (checkMediaPlayerInvalid()) {
                PlayerManager.getInstance().release();
            }
            if (cameraSurfaceView != null) {
                CameraHelper.release();
            }
        }
        super.onDestroy();
        ScreenLockHelper.getInstance().release();
        MusicManager.get().reset();
    }

    @OnClick({R.id.btn_back, R.id.btn_set_call_show,R.id.set_call_show,  R.id.btn_set_bell, R.id.mute_switch, R.id.top_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // In preview mode the back button returns to the info screen; in info mode it
                // closes the activity.
                if (rlContainer.getVisibility() == View.GONE){
                    showContactsInfo();
                }else {
                    finish();
                }

                break;
            case R.id.set_call_show:
            case R.id.btn_set_call_show:
                // When the button shows "取消", the click clears this contact's call show instead of
                // opening the setting screen.
                if (TextUtils.equals(btnSetCallShow.getText(),"取消")) {
                    if (-1!=constactId) {
                        // Every stored number row with this contact id is updated, so all of the
                        // contact's numbers lose the video together.
                        List<PhoneNumberBean> allPhones =
                                LitePal.where("contarct_id = ?", String.valueOf(constactId))
                                        .find(PhoneNumberBean.class);
                        if (allPhones != null && allPhones.size() > 0) {
                            for (int i=0;i< allPhones.size();i++) {
                                PhoneNumberBean itemBean = allPhones.get(i);

                                itemBean.setVideoName("");
                                itemBean.setVideoPath("");
                                itemBean.update(itemBean.getId());
                            }
                            tvCurrentCallShow.setText("还未设置专属来电秀");
                            btnSetCallShow.setText("去设置");
                            btnSetCallShow.setBackground(ContextCompat.getDrawable(this,R.drawable.set_callshow_bg));
                            call_show_name = "";
                            // After clearing, the preview falls back to the global settings: the
                            // transparent-theme flag and the default video path. The thumbnail is
                            // redrawn only if that default file exists.
                            isCamera = UserManager.getInstance().isTransparentTheme();
                            videoUrl = UserManager.getInstance().getVideoPath();
                            if (!TextUtils.isEmpty(videoUrl) && FileUtils.isFileExists(videoUrl)){
                                Bitmap bitmap = getVideoThumb(videoUrl);
                                topBg.setBackground(new BitmapDrawable(bitmap));
                            }


                            // Posted so that other EventBus subscribers can refresh their view of
                            // the contact's settings.
                            EventBus.getDefault().post(new EventClearContactsVideo());

                        }
                    }


                    // Returning here keeps the clear click from also opening MainActivity below.
                    return;
                }
                // With no show set, MainActivity is opened with the video_tab extra 100.
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("video_tab", 100);
                startActivity(intent1);
                break;
            case R.id.btn_set_bell:
                // Clearing the bell blanks the bell fields on every number row for this contact.
                // It then points the system contact's CUSTOM_RINGTONE back at the device's default
                // ringtone URI.
                if (TextUtils.equals(btnSetBell.getText(),"取消")) {
                    if (-1 != constactId) {
                        List<PhoneNumberBean> allPhones = LitePal.where("contarct_id = ?", String.valueOf(constactId)).find(PhoneNumberBean.class);

                        if (allPhones != null && allPhones.size() > 0) {
                            for (int i=0;i< allPhones.size();i++) {
                                PhoneNumberBean itemBean = allPhones.get(i);
                                itemBean.setBellName("");
                                itemBean.setBellPath("");
                                itemBean.update(itemBean.getId());
                            }
                                 tvCurrentBell.setText("还未设置专属铃声");
                                 btnSetBell.setText("去设置");
                                 btnSetBell.setBackground(ContextCompat.getDrawable(this,R.drawable.set_callshow_bg));
                                 bellPath = "";
                            ContentValues values = new ContentValues();
                            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                            values.clear();

                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                            // The contact is addressed both by the id appended to CONTENT_URI and
                            // by the _id selection.
                            BaseApp.getContext().getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,constactId),
                                    values,"_id = " + constactId,null);

                                    EventBus.getDefault().post(new EventClearContactsVideo());


                        }

                                   }
                    return;
                }
                // With no bell set, the button does nothing on this screen.
                break;
            case R.id.mute_switch:
                // The toggle only works when something can be heard: a bound video player or an
                // active ringtone.
                if (!checkMediaPlayerInvalid() && songInfo == null){
                    return;
                }
                soundIsClose = !soundIsClose;
                setSoundWitch();

                // When a ringtone is playing, the video was already muted at the start of the
                // preview, so volume control goes to MusicManager and not PlayerManager.
                if (soundIsClose) {
                    if (songInfo != null) {
                        MusicManager.get().setVolume(0f);
                    } else {
                        PlayerManager.getInstance().mute();
                    }
                    ToastUtil.showIconToast(BaseApp.getContext(), "已静音", R.drawable.sound_close);

                } else {

                    if (songInfo != null) {
                        MusicManager.get().setVolume(1f);
                    } else {
                        PlayerManager.getInstance().unmute();
                    }
                }
                break;
            case R.id.top_bg:
                soundIsClose = false; // 动态恢复声音开启
                // Moves the head view's left margin from 0 to scrollWidth dp and its top margin
                // from 200 to 54 dp, over the same 450 ms as hideSet.
                ivHeadAnimation(0,scrollWidth,200,54);
                rlContainer.startAnimation(hideSet);
                rlContainer.setVisibility(View.GONE);
                scrollView.startAnimation(hideSet);
                scrollView.setVisibility(View.GONE);
                topBg.setVisibility(View.GONE);
                // Camera mode adds a full-size surface to the video container before opening the
                // camera. The surface is reused if it already exists.
                if (isCamera){
                    if (cameraSurfaceView == null) {
                        cameraSurfaceView = new CameraSurfaceView(this);
                    }
                    cameraSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    videoContentId.addView(cameraSurfaceView);
                    CameraHelper.openCamera(this);
                }else if (!TextUtils.isEmpty(videoUrl) && FileUtils.isFileExists(videoUrl)) {
                    initVideo(videoUrl);
                    muteSwitch.setVisibility(View.VISIBLE);
                    muteSwitch.setSelected(soundIsClose);
                    ivPhoto.setVisibility(View.VISIBLE);
                }
                // && binds tighter than ||, so the ringtone plays when both names are empty, or
                // when the names differ and bellPath names an existing file. For example, show "A"
                // with bell "A" takes no ringtone branch, while show "A", bell "B" and a present
                // file does.
                if (TextUtils.isEmpty(call_show_name) && TextUtils.isEmpty(bell_name) || !TextUtils.equals(call_show_name, bell_name) && !TextUtils.isEmpty(bellPath) && FileUtils.isFileExists(bellPath)) {
                    // The video is muted so that only the ringtone is heard.
                    PlayerManager.getInstance().mute();

                    //播放铃声
                    songInfo = new SongInfo();
                    songInfo.setSongUrl(bellPath);
                    // With no bell name of its own, the song name comes from the global ring name.
                    if (TextUtils.isEmpty(bell_name)) {
                        songInfo.setSongName(UserManager.getInstance().getRingName());
                    }else {
                        songInfo.setSongName(bell_name);
                    }
                    MusicManager.get().playMusicByInfo(songInfo);
                    MusicManager.get().setPlayMode(1);
                    muteSwitch.setVisibility(View.VISIBLE);
                    muteSwitch.setSelected(soundIsClose);
                }
                rlVideo.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Playback is paused while the screen is hidden, and onResume resumes it. The ringtone is
     * touched only while songInfo is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance().pause();

        if (songInfo != null) {
            MusicManager.get().pauseMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().resume();

        if (songInfo != null) {
            MusicManager.get().resumeMusic();
        }
    }

    /**
     * Shows the mute state on the switch through its selected state.
     */
    private void setSoundWitch() {
        muteSwitch.setSelected(soundIsClose);
    }

    /**
     * Inflates the player layout, binds it to PlayerManager and adds it to the video container. An
     * empty url leaves the view added without requesting audio focus or starting playback.
     */
    private void initVideo(String url) {
        mVideoFloatContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.short_video_view_player, null);
        mVideoPlayerView = mVideoFloatContainer.findViewById(R.id.video_player_view);
        PlayerManager.getInstance().bindPlayerView(mVideoPlayerView, new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                switch (playbackState) {
                    // The thumbnail in ivPhoto stays until the first frame is ready. At the end
                    // the player seeks back to 0, so the preview loops.
                    case Player.STATE_READY:
                        ivPhoto.setVisibility(View.GONE);
                        break;
                    case Player.STATE_ENDED:
                        PlayerManager.getInstance().seekTo(0);
                        break;
                }
            }

        });
        videoContentId.addView(mVideoFloatContainer);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //处理音频焦点
        AudioStartHold();
        PlayerManager.getInstance().play(url);
    }

    /**
     * hideSet fades a view out while sliding it down by its own height; showSet does the reverse.
     * Both run for 450 ms. Their listeners decide which head image shows: ivHead and the avatar
     * overlays during preview, ivHeadScroll on the info screen.
     */
    private void initAnimSet() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1);
        hideSet = new AnimationSet(true);
        hideSet.addAnimation(alpha);
        hideSet.addAnimation(translateAnimation);
        hideSet.setDuration(450);
        hideSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the start of hiding, the info header, name, number and bottom bar disappear,
                // and the preview head with its avatar overlays appears.
                rlTop.setVisibility(View.GONE);
                contactName.setVisibility(View.GONE);
                phoneNumber.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                ivHeadScroll.setVisibility(View.GONE);
                ivHead.setVisibility(View.VISIBLE); // 头像显示
                personalAvatar.setVisibility(View.VISIBLE);
                personalAvatarBg.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.VISIBLE);
                contactName.setVisibility(View.VISIBLE);
                phoneNumber.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        AlphaAnimation alpha1 = new AlphaAnimation(0, 1);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                0);
        showSet = new AnimationSet(true);
        showSet.addAnimation(alpha1);
        showSet.addAnimation(translateAnimation1);
        showSet.setDuration(450);
        showSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While the info panels slide back in, the avatar overlays are hidden. At the end,
                // ivHeadScroll replaces ivHead.
                rlTop.setVisibility(View.GONE);
                personalAvatar.setVisibility(View.GONE);
                personalAvatarBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.VISIBLE);
                ivHead.setVisibility(View.GONE);
                ivHeadScroll.setVisibility(View.VISIBLE); // 图片显示
                personalAvatar.setVisibility(View.GONE);
                personalAvatarBg.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * The first pair of arguments drives leftMargin and the second pair drives topMargin. Each
     * pair gives a start and end value in dp, converted to px, and both animators run for 450 ms.
     */
    private void ivHeadAnimation(int topX,int topY,int leftX,int leftY) {
        //头像移动
        ValueAnimator anim = ValueAnimator.ofInt(DensityUtil.dipToPx(this,topX), DensityUtil.dipToPx(this,topY));
        anim.setDuration(450);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // The cast means headView must sit directly in a FrameLayout.
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) headView.getLayoutParams(); //取控件当前的布局参数
                linearParams.leftMargin = value;
                headView.setLayoutParams(linearParams);

            }
        });
        anim.start();

        ValueAnimator anim1 = ValueAnimator.ofInt(DensityUtil.dipToPx(this, leftX), DensityUtil.dipToPx(this, leftY));
        anim1.setDuration(450);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();


                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) headView.getLayoutParams(); //取控件当前的布局参数
                linearParams.topMargin = value;
                headView.setLayoutParams(linearParams);
            }
        });
        anim1.start();
    }



    /**
     * Reads a frame from the video, puts the full frame on ivPhoto, and returns only the
     * vertically centred strip that is 7/16 of the frame height. For example, a 1920 px tall frame
     * gives an 840 px strip taken from y 540 to 1380.
     */
    public  Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivPhoto.setImageBitmap(bitmap);
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        int height81=height*7/16;

        int y_1=(height-height81)/2;
        Bitmap bitmap2=Bitmap.createBitmap(bitmap,0,y_1,width,height81);
        return bitmap2;
    }
    /**
     * Returns true once initVideo has bound a player view; nothing in this class sets the view
     * back to null.
     */
    private boolean checkMediaPlayerInvalid() {
        return mVideoPlayerView != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // In preview mode Back returns to the info screen and consumes the key. Otherwise the
            // activity finishes and the key is still passed to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK){
                if (rlContainer.getVisibility() == View.GONE){
                    showContactsInfo();
                    return true;
                }else {
                    finish();
                }

            }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Undoes the top_bg preview. It slides the panels back with showSet, moves the head view from
     * scrollWidth to 0 dp left and from 54 to 200 dp top, and drops audio focus. It then releases
     * the video player and camera, hides the video area and mute switch, and stops the ringtone.
     * Clearing songInfo makes onPause and onResume skip MusicManager from then on.
     */
    private void showContactsInfo() {
        rlContainer.startAnimation(showSet);
        rlContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        topBg.setVisibility(View.VISIBLE);
        ivPhoto.setVisibility(View.VISIBLE);
        ivHeadAnimation(scrollWidth,0,54,200);
        AudioEndHold();

        // 释放视频
        if (checkMediaPlayerInvalid()) {
            PlayerManager.getInstance().release();
            videoContentId.removeAllViews();
        }

        if (isCamera) {
            CameraHelper.release();
            videoContentId.removeView(cameraSurfaceView);
            cameraSurfaceView = null;
        }
        rlVideo.setVisibility(View.GONE);
        muteSwitch.setVisibility(View.GONE);
        // 释放音频
        if (songInfo != null) {
            MusicManager.get().stopMusic();
            songInfo = null;
            MusicManager.get().reset();
            Logger.debug("ldvideo","stop ");
        }
    }


    //开始处理音频焦点
    private void AudioStartHold(){
        // Each call makes a new helper, and AudioEndHold abandons focus through the most recent
        // one.
        mAudioHold = new AudioFocusHelper();
        if (mAudioHold != null) {
            mAudioHold.requestFocus(BaseApp.getContext());
        }
    }

    //释放音频焦点
    private void AudioEndHold() {
        if (mAudioHold != null) {
            mAudioHold.abandonFocus();
        }
    }

    /**
     * The AppConfig avatar id decides the overlays. "hide_avatar" leaves them as the layout has
     * them, and "default_avatar" hides both. Any other id loads AVATAR_DIR + id + "_icon" into
     * personalAvatar and "_head" into personalAvatarBg, each only if that file exists.
     */
    private void setPersonalAvatar(){
        String avatar = AppConfig.getAvatarId();
        if ("hide_avatar".equals(avatar)) {

        }else if ("default_avatar".equals(avatar)) {
            personalAvatar.setVisibility(View.GONE);
            personalAvatarBg.setVisibility(View.GONE);
        }else {
            //设置头像
            if (FileUtils.isFileExists(Constants.AVATAR_DIR + avatar + "_icon")) {
                Bitmap personBitmap = BitmapFactory.decodeFile(Constants.AVATAR_DIR + avatar + "_icon", null);
                personalAvatar.setBackground(new BitmapDrawable(getResources(), personBitmap));
            }
            if (FileUtils.isFileExists(Constants.AVATAR_DIR + avatar + "_head")) {
                Bitmap personBitmap = BitmapFactory.decodeFile(Constants.AVATAR_DIR + avatar + "_head", null);
                personalAvatarBg.setBackground(new BitmapDrawable(getResources(), personBitmap));
            }
        }
    }
}
