/*
 * Full-screen preview of a video call-display theme that lets the user apply it, unlock it with
 * coins, or share it. Launch data (a skin path and a SpecificThemeBean) arrive through the intent
 * built by startActivity, then getThemeById refreshes the bean from the server, and the lock icon
 * and later decisions follow the refreshed bean. Applying goes through setIdentityTheme, which
 * branches to login, coin unlocking (showGoldDeblockDialog then deblockGoods), a confirmation
 * dialog, or a direct AppConfig write, and each of those apply paths posts EventUnlockTheme.
 * Sharing opens an animated panel whose channel callbacks go through ShareManager and converge on
 * onShareSuccessd, while video shares report back through onShareVideoListener, partly via
 * onNewIntent.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.downloader.Progress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.ScoreBean;
import com.velrerel.call.data.bean.SpecificThemeBean;
import com.velrerel.call.data.event.EventUnlockTheme;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.SharePopView;
import com.velrerel.call.view.widget.SpecificThemeView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.AppSession;
import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.QrCodeUtil;
import app.call.core.util.ThemeHelper;
import app.call.core.util.ShareManager;
import app.call.core.util.ToastUtil;
import app.call.core.util.transform.RoundedCornersTransformation;
import app.call.core.ui.activity.LoginLauncher;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.shared.core.ui.widget.dialog.DownloadDialog;
import app.callshow.common.view.component.dialog.GoldDeblockDialog;
import lib.shared.core.ui.view.dialog.NotEnoughGoldDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class PreviewVideoThemeActivity extends BaseActivity {

    /**
     * Sent as the content-type argument of ApiClient.shareVideo when a successful share is
     * reported in onShareSuccessd.
     */
    public static final int VTYPE_THEME = 2;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.set_btn)
    public Button mSetBtn;
    @BindView(R.id.set_lock)
    public ImageView mSetLock;
    @BindView(R.id.share_theme_btn)
    public Button mShareThemeBtn;
    @BindView(R.id.identity_theme_view)
    public SpecificThemeView mSpecificThemeView;
    @BindView(R.id.share_pop_view)
    public SharePopView mSharePopView;
    /**
     * Skin path from the intent; it is both the URL the preview view loads and the value stored by
     * AppConfig.setThemeName when the theme is applied.
     */
    public String themeName;
    /**
     * Created lazily on the first locked apply and reused afterwards; its listener is replaced on
     * every showing.
     */
    public GoldDeblockDialog mGoldDeblockDialog;
    /**
     * Starts as the intent's bean and is replaced by the server copy once getThemeById succeeds,
     * so lock state, id and share fields come from the latest fetch.
     */
    public SpecificThemeBean specificThemeBean;
    public DownloadDialog downloadDialog;
    public String douyinShareSavePath;//分享的视频缓存路径

    /**
     * Callbacks for the video share path started by onDouyinShareClick: the download steps drive
     * downloadDialog, and onShareResult handles the result that onNewIntent forwards.
     */
    public ShareManager.ShareVideoListener onShareVideoListener = new ShareManager.ShareVideoListener() {
        @Override
        public void onDownloadStart(String savePath) {
            // The path is kept so onShareResult can delete the cached video afterwards. It is
            // recorded before the early return, so a repeated start still updates it.
            douyinShareSavePath = savePath;
            if (downloadDialog != null && downloadDialog.isShowing()) {
                return;
            }
            showDownloadDialog(103, "跳转中");
        }

        @Override
        public void onDownloadComplete() {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        @Override
        public void onDownloadProgress(Progress progress) {
            // A zero or unknown total would divide by zero, so such updates are skipped.
            if (progress.totalBytes <= 0) return;
            // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives
            // 51200 / 2048 = 25 percent.
            long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
            downloadDialog.setProgress((int) currentProgress);
        }

        @Override
        public void onDownloadFailed() {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        @Override
        public void onShareResult(Intent data) {
            //删除视频
            if (douyinShareSavePath != null && FileUtils.isFileExists(douyinShareSavePath)) {
                FileUtils.deleteFile(douyinShareSavePath);
            }

            // Success needs both the flag and a code of exactly 0. A missing code defaults to 1,
            // which matches none of the handled error codes, so no toast is shown for it.
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);
            int errCode = data.getIntExtra("code", 1);
            if (isSuccess && errCode == 0) {
                onShareSuccessd("DOUYIN", "分享成功");
            } else {
                // 异常分享结果处理
                if (errCode == -1) {
                    //未知错误
                    ToastUtil.showToast(BaseApp.getContext(), "未知错误");
                } else if (errCode == -2) {
                    //取消分享
                    ToastUtil.showToast(BaseApp.getContext(), "取消分享");
                } else if (errCode == -3) {
                    //发送失败
                    ToastUtil.showToast(BaseApp.getContext(), "发送失败");
                } else if (errCode == -5) {
                    //文件解析错误
                    ToastUtil.showToast(BaseApp.getContext(), "文件解析错误");
                }
            }
        }
    };
    /**
     * Slide animations built in initSharePopView; both must exist before showSharePopView or
     * hideSharePopView runs.
     */
    public Animation mShareShowAction;
    public Animation mShareHiddenAction;
    /**
     * Poster image for the SHARE_MEDIA.WEIXIN_CIRCLE channel, rendered asynchronously after each
     * panel opening; it stays null (or keeps the previous poster) until a Glide load succeeds.
     */
    public Bitmap shareBitmap = null;

    @Override
    public int bindLayout() {
        return R.layout.activity_preview_video_theme;
    }

    @Override
    public void initParms(Bundle parms) {
        // The extra keys here must match the ones written in startActivity.
        themeName = getIntent().getStringExtra("theme_name");
        specificThemeBean = (SpecificThemeBean) getIntent().getSerializableExtra("IdentityThemeBean");
        // Registration lets onMessageEvent receive the login broadcast; onDestroy undoes it.
        registerEventBus(this);
    }

    @Override
    public void initView(View rootView) {
        // Reads specificThemeBean, so it depends on initParms having run first; with a null bean
        // the lock icon keeps its layout default.
        mSpecificThemeView.showVideo();
        mSpecificThemeView.setLoadUrl(themeName);
        if (specificThemeBean != null) {
            if (specificThemeBean.getLock() == 1) {
                //加锁
                mSetLock.setVisibility(View.VISIBLE);
            } else {
                mSetLock.setVisibility(View.GONE);
            }
        }
        initSharePopView();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The initial fetch only refreshes state; passing false keeps it from applying the theme.
        getThemeById(false);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    /**
     * @param context 上下文
     * @param skin    皮肤路径
     * @param bean    主题数据
     */
    public static void startActivity(Context context, String skin, SpecificThemeBean bean) {
        Intent intent = new Intent(context, PreviewVideoThemeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IdentityThemeBean", bean);
        bundle.putString("theme_name", skin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback follows visibility: resumed in onStart and paused in onStop, so the video does
        // not play while the screen is hidden.
        mSpecificThemeView.resumePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSpecificThemeView.pausePlayback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI is what lets its share callbacks (the ShareCallback
        // passed to ShareManager) fire after the external app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        // Releases the share API bound to this activity so it does not outlive it.
        UMShareAPI.get(this).release();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String data) {
        if (data.equals("loginSuccess")) {
            if (UserManager.getInstance().isLogin()) {
                getThemeById(true);
            }
        }
    }

    @OnClick({R.id.btn_close, R.id.set_btn, R.id.share_theme_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.set_btn:
                setIdentityTheme();
                break;
            case R.id.share_theme_btn:
                // 分享
                showSharePopView();
                break;
            default:
                break;
        }
    }

    /**
     * 展示分享面板
     */
    private void showSharePopView() {
        if (mSharePopView != null) {
            mSharePopView.startAnimation(mShareShowAction);
            mSharePopView.setVisibility(View.VISIBLE);

            //微信朋友圈分享图片
            final View shareView = LayoutInflater.from(PreviewVideoThemeActivity.this).inflate(R.layout.layout_share_themeview, null);

            ImageView shareQrImage = shareView.findViewById(R.id.icon_qr);
            int qrSize = DensityUtil.dipToPx(PreviewVideoThemeActivity.this, 60);
            // The QR code is 60 dp square, converted to pixels by DensityUtil, and encodes the
            // bean's share URL.
            shareQrImage.setImageBitmap(QrCodeUtil.createQrCode(specificThemeBean.getShareUrl(), qrSize, qrSize));

            final ImageView bgImageView = shareView.findViewById(R.id.img_bg_id);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.common_default_bg)
                    .error(R.drawable.common_default_bg)
                    .transform(new RoundedCornersTransformation(BaseApp.getContext(), 16));

            Glide.with(this)
                    .load(specificThemeBean.getImg())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            bgImageView.setImageDrawable(resource);

                            // Renders the detached view at 360 x 690 dp; until this runs,
                            // onPyqShareClick finds no bitmap and shares nothing.
                            shareBitmap = ShareManager.getInstance().createShareBitmap(PreviewVideoThemeActivity.this, shareView, DensityUtil.dipToPx(BaseApp.getContext(), 360), DensityUtil.dipToPx(BaseApp.getContext(), 690));
                        }
                    });

        }
    }

    /**
     * 隐藏分享面板
     */
    private void hideSharePopView() {
        if (mSharePopView != null) {
            mSharePopView.startAnimation(mShareHiddenAction);
            mSharePopView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置身份主题
     */
    private void setIdentityTheme() {
        // Not logged in leads to LoginLauncher; the resulting "loginSuccess" event brings control
        // back here through getThemeById(true).
        if (UserManager.getInstance().isLogin()) {
            if (specificThemeBean.getLock() == 1) {
                // The session is refreshed before the coin dialog opens.
                AppSession.refresh();
                //上锁
                showGoldDeblockDialog("theme", specificThemeBean.getId(), specificThemeBean.getScore());
            } else {
                //解锁
                if (TextUtils.isEmpty(UserManager.getInstance().getRingName()) && TextUtils.isEmpty(AppConfig.getWallpaperPath()) && TextUtils.isEmpty(AppConfig.getMarginalFlashId())) {
                    // Applying is these three steps: store themeName, toast, and post
                    // EventUnlockTheme with the theme id; the dialog confirm and the coin unlock
                    // repeat them.
                    AppConfig.setThemeName(themeName);
                    ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                    EventBus.getDefault().post(new EventUnlockTheme(specificThemeBean.getId()));
                } else {
                    showSetThemeDialog();
                }

            }

        } else {
            LoginLauncher.start(this);
        }
    }

    /**
     * 显示主题设置二次确认弹窗
     */
    private void showSetThemeDialog() {
        // Only confirm applies the theme; cancel and close leave every setting unchanged.
        new CallSetTipDialog(this).show(R.drawable.ld_permission_last_step_tip, "来电主题将覆盖其他个性设置，确定应用吗？", "", "取消", "确定", new CallSetTipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                AppConfig.setThemeName(themeName);
                ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                EventBus.getDefault().post(new EventUnlockTheme(specificThemeBean.getId()));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
    }


    /**
     * 根据id获取主题详情
     *
     * @param getTheme 获取后是否直接设置主题
     */
    private void getThemeById(boolean getTheme) {
        // Needs a non-null specificThemeBean for its id; the user token goes along so the lock
        // state reflects the current user.
        Call<ResponseDate<SpecificThemeBean>> identityCall = ApiClient.getInstance().getThemeDetail(specificThemeBean.getId(), UserManager.getInstance().getToken());
        // The call is added to the base activity's NetRequestCallList like the activity's other
        // tracked requests.
        NetRequestCallList.add(identityCall);
        identityCall.enqueue(new ResponseCallback<ResponseDate<SpecificThemeBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<SpecificThemeBean>> call, ResponseDate<SpecificThemeBean> response) {
                if (response != null && response.getData() != null) {
                    // The payload is encrypted: it is decrypted with SecurityUtil first, and the
                    // resulting JSON is parsed with Gson.
                    String themeDataStr = SecurityUtil.decryptResultDatae(response.getData());
                    Gson gson = new Gson();
                    SpecificThemeBean themeBean = gson.fromJson(themeDataStr, new TypeToken<SpecificThemeBean>() {
                    }.getType());
                    // A null parse keeps the previous bean, but the getTheme step below still runs
                    // and then uses that older bean.
                    if (themeBean != null) {
                        specificThemeBean = themeBean;
                        if (themeBean.getLock() == 1) {
                            mSetLock.setVisibility(View.VISIBLE);
                        } else {
                            mSetLock.setVisibility(View.GONE);
                        }
                    }

                    if (getTheme) {
                        // Re-entering setIdentityTheme with the new bean means a theme unlocked
                        // meanwhile is applied directly instead of asking for coins again.
                        setIdentityTheme();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseDate<SpecificThemeBean>> call, Object code) {

            }
        });
    }

    /**
     * Reuses one DownloadDialog. It is only shown while the activity is not finishing, yet its
     * status and message are still set.
     */
    private void showDownloadDialog(int phase, String msg) {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        downloadDialog.setStatus(phase);
        if (!isFinishing()) {
            downloadDialog.show();
        }
        if (msg != null) {
            downloadDialog.setMessage(msg);
        }
    }

    /**
     * 显示金币解锁对话框
     */
    private void showGoldDeblockDialog(String type, String vid, int coins) {
        // Without a context or a logged-in user no dialog is shown, so the locked branch does
        // nothing.
        if (mContext == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        if (mGoldDeblockDialog == null) {
            mGoldDeblockDialog = new GoldDeblockDialog(mContext);
        }
        mGoldDeblockDialog.showScore(1, coins, "");
        mGoldDeblockDialog.setOnClickListener(new GoldDeblockDialog.OnDeblockListener() {
            @Override
            public void onEarnScore() {
                // The earn-coins option leaves this flow and opens ThemeHelper's screen; nothing
                // is unlocked from here.
                ThemeHelper.launch(PreviewVideoThemeActivity.this);
            }

            @Override
            public void onDeblock() {
                // The type and id are captured from this call, so a reused dialog always unlocks
                // the theme it was last shown for.
                deblockGoods(type, vid);
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * 解锁主题
     */
    private void deblockGoods(String type, String vid) {
        // Checking connectivity first gives a clear network-error toast instead of a failed
        // request.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }

        Call<ResponseDate<ScoreBean>> call = ApiClient.getInstance().unlockByScore(type, vid);
        call.enqueue(new ResponseCallback<ResponseDate<ScoreBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ScoreBean>> call, ResponseDate<ScoreBean> response) {
                if (response != null) {

                    // Code 200 with data is the only path that updates the coin balance and
                    // unlocks the theme.
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            String scoreStr = SecurityUtil.decryptResultDatae(response.getData());
                            Gson gson = new Gson();
                            ScoreBean bean = gson.fromJson(scoreStr, new TypeToken<ScoreBean>() {
                            }.getType());
                            // The server's balance after the purchase replaces the locally cached
                            // score.
                            UserManager.getInstance().setScore(bean.getScore());
                            // For "theme" the purchase also applies the theme right away, skipping
                            // the overwrite confirmation used by the unlocked path.
                            if ("theme".equals(type)) {
                                ToastUtil.showSuccessToast(BaseApp.getContext(), "设置成功");
                                // Marking the bean unlocked locally lets a later press apply
                                // without going back to the coin dialog.
                                specificThemeBean.setLock(0);
                                mSetLock.setVisibility(View.GONE);
                                AppConfig.setThemeName(themeName);
                                EventBus.getDefault().post(new EventUnlockTheme(specificThemeBean.getId()));
                            }
                        }
                    }
                    if (response.getCode() == 450) {
                        //金币余额不足
                        new NotEnoughGoldDialog(PreviewVideoThemeActivity.this).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseDate<ScoreBean>> call, Object code) {
                // The failure value is shown as the error message, unless its text is empty.
                if (!TextUtils.isEmpty(code.toString())) {
                    ToastUtil.showErrorToast(BaseApp.getContext(), code.toString());
                }
            }
        });
    }

    /**
     * 初始化分享面板
     */
    private void initSharePopView() {
        // Fractions are relative to the panel's own height: showing slides it from one full height
        // below its place (1.0) up to its place (0.0) over 300 ms; hiding reverses this.
        mShareShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShareShowAction.setDuration(300);

        mShareHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mShareHiddenAction.setDuration(300);

        mSharePopView.setOnClickListener(new SharePopView.OnSharePopClickListener() {
            @Override
            public void onWxShareClick() {
                hideSharePopView();
                ShareManager.getInstance().shareLink(PreviewVideoThemeActivity.this, specificThemeBean.getShareUrl(), specificThemeBean.getShareTitle(), specificThemeBean.getShareDesc(), specificThemeBean.getShareIcon(), SHARE_MEDIA.WEIXIN, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd(SHARE_MEDIA.WEIXIN.toString(), "分享成功");
                    }
                });

                EventTracker.trackEvent("click", "share", "", "", "", "1", "theme", "");
            }

            @Override
            public void onDouyinShareClick() {
                hideSharePopView();
                // Shares the composed video at getComposeUrl; progress and the result come back
                // through onShareVideoListener rather than a ShareCallback.
                ShareManager.getInstance().shareVideo(PreviewVideoThemeActivity.this, specificThemeBean.getComposeUrl(), onShareVideoListener);
                EventTracker.trackEvent("click", "share", "", "", "", "5", "theme", "");
            }

            @Override
            public void onZoneShareClick() {
                hideSharePopView();
                ShareManager.getInstance().shareLink(PreviewVideoThemeActivity.this, specificThemeBean.getShareUrl(), specificThemeBean.getShareTitle(), specificThemeBean.getShareDesc(), specificThemeBean.getShareIcon(), SHARE_MEDIA.QZONE, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd(SHARE_MEDIA.QZONE.toString(), "分享成功");
                    }
                });

                EventTracker.trackEvent("click", "share", "", "", "", "4", "theme", "");
            }

            @Override
            public void onQqShareClick() {
                hideSharePopView();
                ShareManager.getInstance().shareLink(PreviewVideoThemeActivity.this, specificThemeBean.getShareUrl(), specificThemeBean.getShareTitle(), specificThemeBean.getShareDesc(), specificThemeBean.getShareIcon(), SHARE_MEDIA.QQ, new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        onShareSuccessd(SHARE_MEDIA.QQ.toString(), "分享成功");
                    }
                });

                EventTracker.trackEvent("click", "share", "", "", "", "3", "theme", "");
            }

            @Override
            public void onPyqShareClick() {
                hideSharePopView();
                // Shares only when the poster from showSharePopView is ready; otherwise nothing is
                // sent, but the click is still tracked.
                if (shareBitmap != null) {
                    ShareManager.getInstance().shareImage(PreviewVideoThemeActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, new ShareManager.ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            onShareSuccessd(SHARE_MEDIA.WEIXIN_CIRCLE.toString(), "分享成功");
                        }
                    });
                }
                EventTracker.trackEvent("click", "share", "", "", "", "2", "theme", "");
            }

            @Override
            public void onClose() {
                hideSharePopView();
            }
        });
    }

    /**
     * Runs for every successful share on any channel. For a logged-in user it records the share
     * time and reports the share to the server, and it shows the message toast whether or not the
     * user is logged in.
     */
    private void onShareSuccessd(String shareType, String message) {
        if (UserManager.getInstance().isLogin()) {
            AppConfig.setLastShareTime(System.currentTimeMillis());
            Call<ResponseDate> call = ApiClient.getInstance().shareVideo(specificThemeBean.getId(), shareType, VTYPE_THEME);
            call.enqueue(new ResponseCallback<ResponseDate>() {
                @Override
                public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                    // The report's result is only logged; neither outcome changes the screen.
                    if (200 == response.getCode()) {
                        Logger.info("devlog", "sendShare" + response.toString() + "请求新的数据====");
                    }
                }

                @Override
                public void onFailure(Call<ResponseDate> call, Object code) {
                    Logger.info("devlog", "onFail" + code);
                }
            });
        }
        ToastUtil.showToast(BaseApp.getContext(), message);
    }

    /**
     * 点击分享面板以外的区域时隐藏分享面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Hides the panel on the ACTION_UP of a touch outside it. The event is still passed to
        // super, so the views beneath receive the same tap.
        if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE && !isTouchPointInView(mSharePopView, x, y)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                hideSharePopView();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在View内部
     *
     * @param view       自定义View
     * @param x          Touch点X坐标
     * @param y          Touch点Y坐标
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        } else if (y >= top && y <= bottom) {//纵坐标落在View范围内即视为在内部
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //抖音分享结果通过新的Intent传回，交给分享监听处理
        if (intent != null) {
            //获取分享结果
            int errCode = intent.getIntExtra("code", 1);
            // The "code" extra defaults to 1, so only intents that carry a share result code other
            // than 1 reach onShareResult; ordinary new intents are ignored.
            if (errCode != 1) {
                if (onShareVideoListener != null) {
                    onShareVideoListener.onShareResult(intent);
                }
            }
        }
    }
}
