/*
 * Shows an incoming-call screen: the caller's name or number, phone area, spam mark, avatar and
 * SIM slot, over a looping video or a camera preview, with answer, reject and delayed-reminder or
 * reply-by-SMS actions. startCall drives it: initCallView inflates the layout and picks a video
 * for the number, initCallUi binds the views and starts the player or camera, and setPhoneNumber
 * then starts the contact-name and area lookups. Those lookups run on worker threads, network
 * callbacks and Retrofit callbacks, and they share contactName, phoneArea, queryCount and
 * querying; views are changed on the main thread through BaseApp's handler. Each user action goes
 * to the OnCallActionListener and then finishes TransparentActivity, and onDetachedFromWindow
 * unregisters the callback and frees the player, camera and bitmaps.
 */
package com.velrerel.call.view.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.broadcast.RefuseTimeReceiver;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.utils.camera.CameraSurfaceView;
import com.velrerel.call.view.activity.TransparentActivity;
import com.velrerel.call.view.widget.dialog.RefuseStrategyDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.Constants;
import g.app.core.manager.player.ContactsPlayManager;
import app.call.core.stats.event.EventTracker;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.ActivityStack;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.camera.CameraHelper;
import app.call.core.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;
import app.call.core.config.UserManager;
import shared.call.common.config.GlobalState;

public class CallVideoPlayView extends RelativeLayout {
    public Context context;



    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.iv_contact_tx)
    public ImageView ivContactTx;
    @BindView(R.id.iv_name_photo)
    public TextView ivNamePhone;
    @BindView(R.id.close_btn)
    public ImageView mCloseBtn;
    @BindView(R.id.answer_btn_view)
    public AnswerBtnView mAnswerBtnView;
    @BindView(R.id.contact_name)
    public TextView mContactName;
    @BindView(R.id.phone_number)
    public TextView mPhoneNumber;
    @BindView(R.id.iv_sim)
    public ImageView mIvSim;
    @BindView(R.id.phone_area)
    public TextView mPhoneArea;
    @BindView(R.id.permission_tip)
    public TextView permissionTip;
    @BindView(R.id.crank_call)
    public TextView mCrankCall;
    @BindView(R.id.content_view)
    public LinearLayout mContentView;



    @BindView(R.id.personal_avatar_bg)
    public ImageView mPersonalAvatarBg;
    @BindView(R.id.personal_avatar)
    public ImageView mPersonalAvatar;

    @BindView(R.id.btn_notice)
    public TextView mBtnNotice;
    @BindView(R.id.btn_msg)
    public TextView mBtnMsg;

    /**
     * Inflated without a parent in initCallUi, so attachVideoPlayer can add it to videoContentId
     * later; in the transparent theme it is created but never added.
     */
    public FrameLayout playerContainer;
    /**
     * Non-null once initCallUi has run, which is the test hasPlayerView uses to decide whether the
     * shared player needs releasing on detach.
     */
    public PlayerView playerView;
    /**
     * Video for this call: the path stored for the number's PhoneNumberBean row if it has one,
     * otherwise the user's global video path.
     */
    public String videoPath;
    /**
     * Empty unless the number's own row supplies a name; the transparent-theme checks compare it
     * as well as the user setting.
     */
    public String videoName;
    public AudioManager audioManager;
    public AudioFocusHelper phoneDataHelper;
    /**
     * Created only in the transparent theme; its presence tells onDetachedFromWindow to release
     * the camera.
     */
    public CameraSurfaceView cameraView;
    public Unbinder unbinder;
    /**
     * Loaded from the contacts on a worker thread in startCall; while it is null, updateContactUI
     * shows the name initial and updateAvatar shows the head image.
     */
    public Bitmap contactAvatar;//通讯录头像
    /**
     * Decoded in updateAvatar and kept here so onDetachedFromWindow can recycle it.
     */
    public Bitmap avatarIcon;
    public Bitmap avatarHead;
    /**
     * Filled by initPermissions depending on API level, theme and vendor, then checked by
     * checkPermissions.
     */
    public String[] permissions;

    @BindView(R.id.video_content_id)
    public FrameLayout videoContentId;

    /**
     * Receives hang-up, answer and close; every call site checks it for null, so actions still
     * finish TransparentActivity without one.
     */
    public OnCallActionListener actionListener;

    public String phoneNumber;
    public String contactName;
    public String phoneArea;

    public Handler handler;
    public long startTime;

    /**
     * Counts area lookups; getPhoneInfo adds one per call and each failed online reply adds one
     * more, so with a first call at 1, a failure goes to 2 and the retry to 3, after which checks
     * of queryCount < 3 stop further retries; a successful reply resets it to 0.
     */
    public int queryCount = 0;//查询归属地次数
    /**
     * Set only once a request is actually sent, so a second request is not sent while one is
     * pending.
     */
    public boolean querying = false;//归属地是否正在查询中
    /**
     * Stops showRefuseStrategy from adding a second dialog; the dialog's cancel clears it.
     */
    public boolean dialogShown = false;//拒接策略弹窗是否已添加
    /**
     * Lets registerNetworkCallback and onDetachedFromWindow know whether unregisterNetworkCallback
     * is needed.
     */
    public boolean networkCallbackRegistered = false;//注册网络监听标志

    public ConnectivityManager.NetworkCallback networkCallback;//网络状态监听


    public CallVideoPlayView(Context context) {
        this(context, null);
    }

    public CallVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Marks the call view as opened in the shared store as soon as the object is built, before
        // startCall runs.
        app.shared.core.config.store.AppConfig.setCallViewOpened(true);
    }



    public void setOnActionClickListener(OnCallActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Needs the views bound first, so it is reached from startCall after initCallView.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;

        // With contacts permission the name comes from a worker thread and the UI updates
        // afterwards; without it the UI is filled at once with no name.
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{"android.permission.READ_CONTACTS"})) {
            //获取联系人名称
            queryContactNameAsync();
        } else {
            updateContactUI();
        }


        //初始化电话号码归属地
        getPhoneInfo();
    }

    /**
     * 异步执行查询通讯录联系人姓名
     */
    private void queryContactNameAsync() {

        // The contacts query runs off the main thread; its result is handed back through BaseApp's
        // handler before any view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("ldvideo", "电话号码："+phoneNumber);
                Logger.debug("查询电话号码联系人姓名:" + phoneNumber);
                // Written on the worker thread and read on the main thread in the posted runnable.
                contactName = CommonUtil.getContactName(context, phoneNumber);

                BaseApp.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateContactUI();
                        // If the area lookup finished first, the area is placed again because its
                        // target view depends on whether a name exists: without one it goes into
                        // mPhoneNumber, with one into mPhoneArea.
                        if (!TextUtils.isEmpty(phoneArea)) {
                            updatePhoneAreaUI();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 获取电话归属地信息（先查本地数据库，再查网络）
     */
    private void getPhoneInfo() {
        // Counts every attempt, including retries from the network callback and failed replies.
        queryCount++;

        // 首先从本地数据库查询归属地
        StringBuffer stringBuffer = CommonUtil.getPhoneLocalArea(phoneNumber);
        // A null or empty local result leaves phoneArea empty, which lets the online result fill
        // it later.
        if (stringBuffer != null && !stringBuffer.toString().equals("")) {
            Logger.debug("phoneArea赋值");
            phoneArea = stringBuffer.toString();

            updatePhoneAreaUI();
        } else {
            Logger.debug("本地数据库号码归属地查询失败");
            phoneArea = "";//查询不到时置空
        }

        // The online query always follows, even after a local hit, because it also supplies the
        // spam mark shown by setCrantCallUI.
        queryPhoneInfoOnline();
    }

    /**
     * Api24以上监听网络，网络可用且尚无归属地时重新查询
     */
    private void registerNetworkCallback() {
        // API 24 and lower return here, so on those versions no retry happens when the network
        // comes back.
        if (Build.VERSION.SDK_INT <= 24) {
            return;
        }

        // One callback object is reused for the view's lifetime so the same instance can be
        // unregistered.
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // 网络可用时的回调
                    super.onAvailable(network);
                    // Retries only while no area is known and fewer than three attempts have been
                    // counted.
                    if (TextUtils.isEmpty(phoneArea) && queryCount < 3) {
                        getPhoneInfo();
                    }

                }

                @Override
                public void onLost(Network network) {
                    // 网络不可用时的回调
                    super.onLost(network);
                }
            };
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager rejects registering a callback object that is already registered, so
        // any previous registration is dropped first.
        if (networkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        networkCallbackRegistered = true;
    }

    /**
     * Sends the encrypted number to the API; the reply either fills the area and mark, updates
     * only the mark, or triggers a bounded retry through getPhoneInfo.
     */
    private void queryPhoneInfoOnline() {
        // A pending request makes later calls return without sending, including retries from the
        // network callback.
        if (querying) {
            return;
        }

        // Without a network this registers the network callback and returns before setting
        // querying. A later getPhoneInfo call, such as the one from the network callback, must
        // trigger the next attempt.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            Logger.debug("无网络，无法查询归宿地");
            registerNetworkCallback();
            return;
        }
        querying = true;

        // The number is encrypted with Constants.ENCRYPT_KEY before it is sent, and the reply's
        // data has to be decrypted before it is parsed.
        ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(phoneNumber, Constants.ENCRYPT_KEY)).enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> phoneInfoResponseDate) {
                // Cleared first so the retry path below can send a new request.
                querying = false;

                // A null body, any code other than 200 or missing data is handled like a network
                // failure: retried while queryCount is under 3.
                if (phoneInfoResponseDate == null || phoneInfoResponseDate.getCode() != 200 || phoneInfoResponseDate.getData() == null) {
                    Logger.debug("onSucess()网络查询号码归属地失败");
                    if (queryCount < 3) {
                        queryCount++;
                        getPhoneInfo();
                    }
                    return;
                }

                // A good reply resets the counter so a later network callback may query again.
                queryCount = 0;
                // The decrypted string is parsed with Gson into a PhoneInfo; a null result changes
                // nothing on screen.
                PhoneInfo phoneInfo = new Gson().fromJson(SecurityUtil.decryptResultDatae(phoneInfoResponseDate.getData()), new TypeToken<PhoneInfo>() {
                }.getType());
                if (phoneInfo != null) {
                    Logger.debug("ldvideo", "查询到号码归属地：" + phoneInfo.getCity());
                    Logger.debug("ldvideo", "查询到电话是否标记：" + phoneInfo.getMarkType());

                    Logger.debug("网络查询到号码归属地：" + phoneInfo.getCity());

                    // The network area is used only when the local database gave none; otherwise
                    // only the spam mark is updated.
                    if (TextUtils.isEmpty(phoneArea) || phoneArea.equals("")) {//本地查询不到，则使用网络归属地
                        applyPhoneInfo(phoneInfo);
                    } else {
                        setCrantCallUI(phoneInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object errMsg) {
                Logger.debug("onFail()网络查询号码归属地失败");
                // Cleared before retrying so getPhoneInfo can send again.
                querying = false;
                if (queryCount < 3) {
                    queryCount++;
                    getPhoneInfo();
                }
            }


        });

    }

    /**
     * Shows a permission tip instead of the content view when phone or contacts permissions are
     * missing; storage or camera alone being missing leaves the content visible.
     */
    private void checkPermissions() {
        initPermissions();

        // Fast path: all listed permissions granted means nothing changes on screen.
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), permissions)) {
            return;
        }

        // Collects each missing permission separately so the tip can name the missing group.
        List<String> unauthor = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{permission})) {
                unauthor.add(permission);
            }
        }

        boolean contactsPermission = unauthor.contains(Manifest.permission.READ_CONTACTS);
        // Any one of the four phone-related permissions counts as the phone group missing; on
        // versions before O the list holds only some of them.
        boolean phonePermission = unauthor.contains(Manifest.permission.READ_PHONE_STATE)
                || unauthor.contains(Manifest.permission.CALL_PHONE)
                || unauthor.contains(Manifest.permission.READ_CALL_LOG)
                || unauthor.contains(Manifest.permission.ANSWER_PHONE_CALLS);

        // Reached when only storage or camera is missing, which restores the normal content.
        if (!phonePermission && !contactsPermission) {
            mContentView.setVisibility(View.VISIBLE);
            permissionTip.setVisibility(View.GONE);
            return;
        } else {
            mContentView.setVisibility(View.GONE);
            permissionTip.setVisibility(View.VISIBLE);
        }

        // Picks the tip text from which of the two groups is missing.
        if (phonePermission && contactsPermission) {
            permissionTip.setText("请开启电话和通讯录权限");

        } else if (phonePermission && !contactsPermission) {
            permissionTip.setText("请开启电话权限");

        } else if (!phonePermission && contactsPermission) {
            permissionTip.setText("请开启通讯录权限");

        }
    }

    /**
     * Shows the name, or the number when there is no name, and then refreshes the avatar and the
     * number line.
     */
    private void updateContactUI() {
        if (mContactName != null) {
            if (!TextUtils.isEmpty(contactName)) {
                Logger.debug("电话号码联系人姓名不为空");
                Logger.debug("ldvideo", "设置名字" + contactName);
                mContactName.setVisibility(View.VISIBLE);
                mContactName.setText(contactName);

                // Without a contact photo, the initial from CommonUtil.getNameInitial replaces the
                // contact image; an empty initial leaves the image as it is.
                if (contactAvatar == null) {
                    String nameString = CommonUtil.getNameInitial(contactName);
                    if (!TextUtils.isEmpty(nameString)) {
                        ivContactTx.setVisibility(GONE);
                        ivNamePhone.setVisibility(VISIBLE);

                        ivNamePhone.setText(nameString);
                    }
                }
            } else {
                Logger.debug("电话号码联系人姓名为空");
                // An empty name with the permission granted means the number is unknown to the
                // contacts, so the name line is hidden and the number takes over in
                // updatePhoneNumberUI.
                if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{"android.permission.READ_CONTACTS"})) {
                    mContactName.setVisibility(View.GONE);
                } else {
                    mContactName.setVisibility(View.VISIBLE);
                    mContactName.setText("缺少通讯录（联系人）权限");
                    // Storing the permission text as the name makes later steps treat it as a real
                    // name, so the number moves to mPhoneNumber and the area to mPhoneArea.
                    contactName = "缺少通讯录（联系人）权限";
                }
            }

            // Runs whether or not a name was found.
            updateAvatar();
        }

        // Runs even when views are not bound; it null-checks its own views.
        updatePhoneNumberUI();
    }
    /**
     * Applies the user's chosen avatar: an empty id leaves every avatar view unchanged, two
     * reserved ids hide views, and any other id loads image files named from it.
     */
    private void updateAvatar() {
        String fileName = app.shared.core.config.store.AppConfig.getAvatarId();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // Hides the contact image, the initial and both personal avatar views.
        if ("hide_avatar".equals(fileName)) {//隐藏头像
            ivContactTx.setVisibility(GONE);
            ivNamePhone.setVisibility(GONE);
            mPersonalAvatar.setVisibility(View.GONE);
            mPersonalAvatarBg.setVisibility(View.GONE);
            return;
        }

        // Hides only the personal avatar views, so the contact photo or initial stays.
        if ("default_avatar".equals(fileName)) {//默认头像
            mPersonalAvatar.setVisibility(View.GONE);
            mPersonalAvatarBg.setVisibility(View.GONE);
            return;
        }

        // For an id such as a7, the files read are Constants.AVATAR_DIR followed by a7_icon and
        // a7_head; a missing file leaves that view's background unchanged.
        mPersonalAvatar.setVisibility(View.VISIBLE);
        if (FileUtils.isFileExists(Constants.AVATAR_DIR + fileName + "_icon")) {
            avatarIcon = BitmapFactory.decodeFile(Constants.AVATAR_DIR + fileName + "_icon", null);
            mPersonalAvatar.setBackground(new BitmapDrawable(getResources(), avatarIcon));
        }

        // A contact photo takes priority over the head image, so the head background is shown only
        // when there is no contact photo.
        if (contactAvatar == null) {
            mPersonalAvatarBg.setVisibility(View.VISIBLE);
            if (FileUtils.isFileExists(Constants.AVATAR_DIR + fileName + "_head")) {
                avatarHead = BitmapFactory.decodeFile(Constants.AVATAR_DIR + fileName + "_head", null);
                mPersonalAvatarBg.setBackground(new BitmapDrawable(getResources(), avatarHead));
            }
        }
    }
    /**
     * Always posts to the main handler, since it is called from worker threads and network
     * callbacks.
     */
    private void updatePhoneAreaUI() {
        Logger.debug("执行——setPhoneAreaUI");
        BaseApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a name the number is in mContactName, so the area goes into mPhoneNumber
                // and mPhoneArea is hidden.
                if (TextUtils.isEmpty(contactName)) {
                    if (mPhoneNumber != null) {
                        mPhoneNumber.setVisibility(View.VISIBLE);
                        mPhoneNumber.setText(phoneArea);
                        if (!TextUtils.isEmpty(phoneArea)) {
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "MS", "");
                        }
                    }

                    if (mPhoneArea != null) {
                        mPhoneArea.setVisibility(View.GONE);
                    }
                } else {
                    // With a name, mPhoneNumber already holds the number and the area gets its own
                    // view.
                    if (mPhoneArea == null) {
                        return;
                    }

                    Logger.debug("显示——phoneArea");
                    if (!TextUtils.isEmpty(phoneArea)) {
                        mPhoneArea.setVisibility(View.VISIBLE);
                        mPhoneArea.setText(phoneArea);//设置电话号码归属地
                        EventTracker.trackEvent("call", "calling", "", "", "", "", "MS", "");
                    } else {
                        Logger.debug("隐藏——phoneArea");
                        mPhoneArea.setVisibility(View.GONE);
                        EventTracker.trackEvent("call", "calling", "", "", "", "", "MF", "");
                    }
                }
            }
        });
    }
    /**
     * Chooses which view shows the number and records the shown or not-shown event.
     */
    private void updatePhoneNumberUI() {
        // With no name, mContactName shows the number itself.
        if (TextUtils.isEmpty(contactName)) {
            if (mContactName != null) {//联系人姓名为空时mContactName显示号码
                Logger.debug("联系人姓名为空时mContactName设置显示号码phoneNumber：" + phoneNumber);
                mContactName.setVisibility(View.VISIBLE);
                mContactName.setText(phoneNumber);
                //联系人为空，已显示号码
                EventTracker.trackEvent("call", "calling", "", "", "", "NS");
            }

            //仍为默认号码时隐藏号码
            if (mPhoneNumber != null && mPhoneNumber.getText().equals("123-4567-8901")) {//默认号码
                // Hides mPhoneNumber while it still holds the layout's preset number text, meaning
                // no area has been written there.
                mPhoneNumber.setVisibility(View.GONE);
                //显示号码界面不显示号码
                EventTracker.trackEvent("call", "calling", "", "", "", "NF");
            }
        } else {//联系人姓名不为空时mPhoneNumber显示号码
            // With a name, mPhoneNumber shows the number, or is hidden when the number is empty.
            if (mPhoneNumber != null) {
                Logger.debug("联系人姓名不为空时mPhoneNumber设置显示号码phoneNumber：" + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    mPhoneNumber.setVisibility(View.VISIBLE);
                    mPhoneNumber.setText(phoneNumber);
                    EventTracker.trackEvent("call", "calling", "", "", "", "NS");
                } else {
                    mPhoneNumber.setVisibility(View.GONE);
                    EventTracker.trackEvent("call", "calling", "", "", "", "NF");
                }
            }
        }
    }

    /**
     * Builds the area text from province, city and ISP, then updates the area and the spam mark.
     */
    private void applyPhoneInfo(PhoneInfo phoneInfo) {
        String prov = phoneInfo.getProv();
        String city = phoneInfo.getCity();
        String isp = phoneInfo.getIsp();

        StringBuffer address = new StringBuffer();
        if ("北京".equals(prov) || "上海".equals(prov) || "天津".equals(prov) || "重庆".equals(prov)) {
            address.append(city);
            address.append(" ");
            address.append(isp);
        } else {
            if (city != null && isp != null) {
                address.append(prov);
                address.append(city);
                address.append(" ");
                address.append(isp);
            }
        }

        if (!address.equals("")) {
            phoneArea = address.toString();
        } else {
            phoneArea = "";
        }

        // The mark label is updated here as well because this path replaces the else branch in the
        // caller.
        updatePhoneAreaUI();
        setCrantCallUI(phoneInfo);
    }

    /**
     * Shows the spam mark and how many people marked the number, or hides the label when there is
     * no mark type.
     */
    private void setCrantCallUI(PhoneInfo phoneInfo) {
        if(mCrankCall == null) {
            return;
        }

        String markType = phoneInfo.getMarkType();
        int markCount = phoneInfo.getMarkCount();
        if (!TextUtils.isEmpty(markType)) {
            mCrankCall.setVisibility(View.VISIBLE);
            // A mark type T with count 12 gives "T | 12人标记".
            mCrankCall.setText(String.format("%s | %d人标记", markType, markCount));
        } else {
            mCrankCall.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates into this view, so it must run once and before initCallUi binds the fields.
     */
    private void initCallView(String callNumber) {
        LayoutInflater.from(context).inflate(R.layout.view_call_video_play, this);
        // Records when the call screen was shown.
        app.shared.core.config.store.AppConfig.setCallShowTime(System.currentTimeMillis());

        videoName = "";
        List<PhoneNumberBean> numberBeans = null;
        // An empty number skips the database and falls back to the user's global video.
        if (!TextUtils.isEmpty(callNumber)) {
            numberBeans = LitePal.where("phoneNumber = ?", callNumber).find(PhoneNumberBean.class);
        }
        // Falls back when there is no row for the number or the first row has no video path.
        if (numberBeans == null || numberBeans.size() == 0 || TextUtils.isEmpty(numberBeans.get(0).getVideoPath())) {
            videoPath = UserManager.getInstance().getVideoPath();
            UserManager.getInstance().setVideoPath(videoPath);
        } else {
            videoPath = numberBeans.get(0).getVideoPath();
            videoName = numberBeans.get(0).getVideoName();
        }

        // Needs videoPath and videoName to be set already, since it reads both.
        initCallUi();

        EventTracker.trackEvent("appStart", "callin", "", "", "", "1");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private void applyResizeMode() {
        if (hasPlayerView()) {
            playerView.setResizeMode(2);
        }
    }

    private boolean hasPlayerView() {
        return playerView != null;
    }

    /**
     * Reads videoName, which initCallView sets, so it has to run after that; CAMERA is requested
     * only in the transparent theme, which uses the camera.
     */
    private void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the list also holds READ_CALL_LOG and ANSWER_PHONE_CALLS.
            if (!UserManager.getInstance().isTransparentTheme() && !videoName.equals("透明主题")) {
                permissions = new String[]{

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS,

                        Manifest.permission.READ_CONTACTS,
                };
            } else {
                permissions = new String[]{

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,

                        Manifest.permission.CAMERA,

                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS,

                        Manifest.permission.READ_CONTACTS,
                };
            }
        } else {
            // Before API 26 the list depends on the vendor check as well as the theme.
            if (!UserManager.getInstance().isTransparentTheme() && !videoName.equals("透明主题")) {
                // This vendor branch adds CALL_PHONE to the list.
                if (Utils.is_xiaomi()) {
                    permissions = new String[]{

                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,

                            Manifest.permission.READ_CONTACTS,
                    };
                } else {
                    permissions = new String[]{

                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CONTACTS,
                    };
                }
            } else {
                if (Utils.is_xiaomi()) {
                    permissions = new String[]{

                            Manifest.permission.WRITE_EXTERNAL_STORAGE,

                            Manifest.permission.CAMERA,

                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,

                            Manifest.permission.READ_CONTACTS,
                    };
                } else {
                    permissions = new String[]{

                            Manifest.permission.WRITE_EXTERNAL_STORAGE,

                            Manifest.permission.CAMERA,

                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CONTACTS,
                    };
                }
            }
        }
    }

    /**
     * Binds views, wires the answer buttons, sets up either the video player or the camera
     * preview, then launches TransparentActivity.
     */
    private void initCallUi() {
        // Must follow the inflate in initCallView, since ButterKnife looks the bound views up in
        // the inflated hierarchy.
        unbinder = ButterKnife.bind(this);
        // The answer view is given its type before its icons are refreshed.
        mAnswerBtnView.setAnswerType("", true);
        mAnswerBtnView.updateIcons();
        // Both answer buttons notify the listener and then close TransparentActivity.
        mAnswerBtnView.setOnClickListener(new AnswerBtnView.OnAnswerListener() {
            @Override
            public void onReject() {
                Logger.debug("点击来电视频悬浮窗上的挂断电话");
                if (CallVideoPlayView.this.actionListener != null) {
                    CallVideoPlayView.this.actionListener.onHangUp();
                }

                ActivityStack.getInstance().finishActivity(TransparentActivity.class);
            }

            @Override
            public void onAccept() {
                Logger.debug("点击来电视频悬浮窗上的接听电话");
                if (CallVideoPlayView.this.actionListener != null) {
                    CallVideoPlayView.this.actionListener.onAnswer();
                }
                ActivityStack.getInstance().finishActivity(TransparentActivity.class);
            }
        });
        ivNamePhone.setVisibility(View.GONE);

        RequestOptions options = new RequestOptions();//加载图片
        // Glide shows a still from the local video file in ivPhoto as a cover until the player is
        // ready.
        if (!TextUtils.isEmpty(videoPath)) {
            Glide.with(BaseApp.getContext())
                    .load(Uri.fromFile(new File(videoPath)))
                    .apply(options)
                    .into(ivPhoto);
        }

        Logger.debug("初始化来电视频播放器");
        // The player is created and prepared even in the transparent theme, where it is not added
        // to the screen.
        playerContainer = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.short_video_view_player, null);
        playerView = playerContainer.findViewById(R.id.video_player_view);
        // The player comes from a shared singleton manager; onDetachedFromWindow releases it.
        ContactsPlayManager.getInstance().bindPlayerView(playerView, new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // ExoPlayer's state 3 is READY and 4 is ENDED: the cover is hidden once playback
                // can start, and the video seeks back to the start when it ends.
                if (playbackState != 3) {
                    if (playbackState == 4) {
                        ContactsPlayManager.getInstance().seekTo(0);
                    }
                } else {//缓冲完成视频开始播放时隐藏封面ivPhoto
                    ivPhoto.setVisibility(GONE);
                }
            }
        });
        // Prepared after the player view is bound so the listener receives the state changes.
        ContactsPlayManager.getInstance().prepare();

        // The transparent theme applies when the user setting is on or the number's own video is
        // named for it.
        if (UserManager.getInstance().isTransparentTheme() || videoName.equals("透明主题")) {//透明主题使用相机预览
            ivPhoto.setVisibility(View.GONE);
            if (cameraView == null) {
                cameraView = new CameraSurfaceView(getContext());
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cameraView.setLayoutParams(lp);
            // The preview fills videoContentId and the camera is then opened.
            videoContentId.addView(cameraView);
            CameraHelper.openCamera(getContext());
        } else {
            // Adds the player to videoContentId and starts playback when there is a video path.
            attachVideoPlayer(videoContentId);
        }

        // Applies only under the vendor check on API 23 or lower.
        if (Utils.is_vivo() && Build.VERSION.SDK_INT <= 23) {//vivo api23及以下、系统版本3.2及以下
            String os_version = RomInfoManager.getSystemPropertiesByKey("ro.vivo.os.version");
            if (!TextUtils.isEmpty(os_version)) {
                try {
                    // Dots are removed before parsing: "3.1" gives 31 and passes, "4.0" gives 40
                    // and does not, and "3.2.1" gives 321 and does not; a value that cannot be
                    // parsed throws, and the exception is ignored.
                    int os_version_int = Integer.parseInt(os_version.replace(".", ""));
                    if (os_version_int <= 32) {
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.CALL");
                        context.startActivity(intent1);
                    }
                } catch (Exception e) {
                }
            }
        }

        mBtnNotice.setVisibility(View.VISIBLE);
        mBtnMsg.setVisibility(View.VISIBLE);

        // Cleared again in onDetachedFromWindow.
        AppConfig.isCallViewShowing = true;

        //唤醒1像素activity
        if (Utils.is_oppo()) {
            // The vendor check delays the TransparentActivity launch by 400 ms; every other device
            // launches it at once.
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("开启1像素activity");
                    Intent intent1 = new Intent(BaseApp.getContext(), TransparentActivity.class);
                    // NEW_TASK is required to start an activity from the application context; with
                    // CLEAR_TASK any existing task for it is cleared first.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseApp.getContext().startActivity(intent1);
                }
            }, 400);
        } else {
            Logger.debug("开启1像素activity");
            Intent intent1 = new Intent(BaseApp.getContext(), TransparentActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            BaseApp.getContext().startActivity(intent1);
        }
    }

    /**
     * 按号码前缀（区号或号段）从本地数据库查询归属地
     */
    private PhoneAttributions queryLocalAttribution(String number) {
        // Finds the area row for a number's prefix: the area code for landlines, the first seven
        // digits for mobiles; returns null when there is no prefix or no row.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String prefix;
        if (number.startsWith("0")) {
            // Three-digit area codes: "01012345678" gives "010" and "02112345678" gives "021",
            // since 02 has to be followed by at least two more digits.
            if (number.startsWith("010") || number.matches("^02[0-9]\\d+$")) {
                prefix = number.substring(0, 3);
            } else if (number.length() > 4) {
                // Other landlines use four digits: "075512345678" gives "0755"; numbers of four
                // digits or fewer give no prefix.
                prefix = number.substring(0, 4);
            } else {
                prefix = null;
            }
        } else if (number.length() > 7) {
            // A number not starting with 0 needs more than seven digits: "13812345678" gives
            // "1381234", while "12345" gives no prefix.
            prefix = number.substring(0, 7);
        } else {
            prefix = null;
        }
        if (prefix != null) {
            Logger.debug("从本地数据库查询数据");
            // At most one matching row is read.
            List<PhoneAttributions> list = LitePal.where("phone = ?", prefix).limit(1).find(PhoneAttributions.class);
            if (list != null && list.size() != 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * The container is added before the path check, so the view is on screen even when there is no
     * video to play.
     */
    private void attachVideoPlayer(ViewGroup parent) {
        parent.addView(playerContainer);

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Playback is started with the path here, since initCallUi only prepares the player.
        resumePlayback();
        ContactsPlayManager.getInstance().play(videoPath);
        Logger.debug("开始播放来电视频");
    }

    /**
     * Entry point: builds the screen for the number, then loads the contact photo and starts the
     * name and area lookups.
     */
    public void startCall(final String number) {
        // Must run first, since the later steps write into views that this call inflates and
        // binds.
        initCallView(number);

        // With contacts permission the photo is read on a worker thread, which then also runs
        // setPhoneNumber.
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{"android.permission.READ_CONTACTS"})) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    phoneNumber = number;
                    // Set before setPhoneNumber so later avatar steps can see whether a contact
                    // photo exists.
                    contactAvatar = CommonUtil.getContactPhoto(number, context);
                    // The photo is shown on the main thread; showContactAvatar ignores a null
                    // photo.
                    BaseApp.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showContactAvatar();
                        }
                    });

                    // Runs on the worker thread; with permission granted it only starts the name
                    // thread and the area lookup, and the area's UI step posts to the main
                    // handler.
                    setPhoneNumber(number);
                }
            }).start();
        } else {
            // Without permission there is no photo, so setPhoneNumber runs directly on the
            // caller's thread.
            setPhoneNumber(number);
        }
    }

    /**
     * Also hides the personal head background, so the contact photo takes its place.
     */
    public void showContactAvatar() {
        if (contactAvatar != null && ivContactTx != null) {
            mPersonalAvatarBg.setVisibility(GONE);

            Context context = BaseApp.getContext();
            ImageLoader.loadWithPlaceholder(context, contactAvatar, ivContactTx, R.drawable.ld_contact_head);
        }
    }

    /**
     * Waits 800 ms before reading the SIM slot from GlobalState.
     */
    public void showSimCard() {
        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0 means no known slot and records the failure event; 2 shows the second-SIM
                // icon, and any other non-zero value, 3 for example, shows the first.
                if (GlobalState.simCardId != 0 && mIvSim != null) {
                    Logger.debug("显示来电SIM卡：" + GlobalState.simCardId);
                    mIvSim.setVisibility(View.VISIBLE);
                    if (GlobalState.simCardId == 2) {
                        mIvSim.setImageResource(R.drawable.sim_2);
                    } else {
                        mIvSim.setImageResource(R.drawable.sim_1);
                    }
                    //来电显示SIM卡成功
                    EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SS");
                } else {
                    //来电显示SIM卡失败
                    EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SF");
                }
            }
        }, 800);
    }

    /**
     * Type 1 offers a call-back reminder and type 2 a reply by SMS; choosing an option also hangs
     * up, while cancel only removes the dialog.
     */
    public void showRefuseStrategy(int type) {
        // A new dialog is built on each call, but while one is shown the new one is not added.
        final RefuseStrategyDialog dialog = new RefuseStrategyDialog(context);
        dialog.setStrategy(type, new RefuseStrategyDialog.Callback() {
            @Override
            public void onStrategySelected(String text) {
                // The delay follows the chosen option's position in the dialog's notice list: the
                // first or any unmatched option gives 1800000 ms (30 minutes) and delayType 0, the
                // second 3600000 ms (1 hour) and 1, the third 7200000 ms (2 hours) and 2.
                if (type == 1) {
                    long delay = 1800000;//1800000
                    List<String> mList = dialog.getNotice_data();
                    Intent innerIntent = new Intent(BaseApp.getContext(), RefuseTimeReceiver.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("delayType", 0);//0 半小时后
                    if (TextUtils.equals(mList.get(1), text)) {
                        delay = 3600000;//3600000;
                        bundle.putInt("delayType", 1);//1   1小时后

                    } else if (TextUtils.equals(mList.get(2), text)) {
                        delay = 2 * 3600000;//3600000;
                        bundle.putInt("delayType", 2);//2  2小时后
                    }
                    bundle.putString("delayPhone", phoneNumber);
                    innerIntent.putExtras(bundle);
                    // The request code is the number's hash, so a later reminder for the same
                    // number reuses the PendingIntent with new extras, and AlarmManager replaces
                    // the earlier alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, phoneNumber.hashCode(), innerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // API 19 and newer need setExact to fire at the exact time; older versions use
                    // set.
                    if (Build.VERSION.SDK_INT >= 19) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                    }


                } else if (type == 2) {
                    // Opens the SMS app addressed to the number in a new task.
                    Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The body defaults to a single space and is replaced by the chosen text
                    // unless the custom-message entry was picked.
                    intent.putExtra("sms_body", " ");
                    if (!android.text.TextUtils.equals("自定义短信。", text)) {
                        intent.putExtra("sms_body", text);
                    }
                    BaseApp.getContext().startActivity(intent);
                }
                // Each chosen option, reminder or SMS, ends the call and closes
                // TransparentActivity.
                if (actionListener != null) {
                    actionListener.onHangUp();
                }
                ActivityStack.getInstance().finishActivity(TransparentActivity.class);
            }

            @Override
            public void cancel() {
                dialogShown = false;
                removeView(dialog);
            }
        });
        // The dialog fills this view, aligned to the bottom and centred horizontally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        dialog.setLayoutParams(params);

        // Flag set after the check, so repeated presses add at most one dialog until cancel clears
        // it.
        if (!dialogShown) {
            addView(dialog, params);
        }
        dialogShown = true;
    }

    private void resumePlayback() {
    }

    private void stopPlayback() {
    }

    /**
     * Undoes what startCall and initCallUi set up; each release is guarded so a view detached
     * before setup finished does not fail.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("CallPlayView onDetachedFromWindow()");
        // Clears the flag that initCallUi set.
        AppConfig.isCallViewShowing = false;
        // Unregistering stops retries for a view that is gone.
        if (networkCallbackRegistered) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallbackRegistered = false;
        }
        stopPlayback();
        // Also closes TransparentActivity when the view leaves the window by any other route.
        ActivityStack.getInstance().finishActivity(TransparentActivity.class);
        // Null when initCallUi never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // The shared player is released only when this view created and bound a player view.
        if (hasPlayerView()) {
            ContactsPlayManager.getInstance().release();
        }
        // The transparent theme's camera preview is freed with the window.
        if (cameraView != null) {
            CameraHelper.release();
        }
        // Only the avatar bitmaps decoded in updateAvatar are recycled; the contact photo is left
        // as is.
        if (avatarIcon != null) {
            avatarIcon.recycle();
        }
        if (avatarHead != null) {
            avatarHead.recycle();
        }
    }

    /**
     * Close notifies the listener and finishes TransparentActivity; the two other buttons log a
     * click and open the matching strategy dialog.
     */
    @OnClick({R.id.close_btn, R.id.btn_notice, R.id.btn_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                Logger.debug("点击来电视频悬浮窗上的左上角的关闭按钮");
                if (actionListener != null) {
                    actionListener.onClose();
                }

                ActivityStack.getInstance().finishActivity(TransparentActivity.class);
                break;
            case R.id.btn_notice:
                EventTracker.trackEvent("click", "callshow", "", "", "", "tx");
                showRefuseStrategy(1);
                break;
            case R.id.btn_msg:
                EventTracker.trackEvent("click", "callshow", "", "", "", "dx");
                showRefuseStrategy(2);
                break;
        }
    }

    /**
     * Implemented by the caller to carry out hang-up, answer and close; this view only reports the
     * clicks.
     */
    public interface OnCallActionListener {
        void onHangUp();

        void onAnswer();

        void onClose();
    }


}
