/*
 * Shows an incoming-call theme screen: an HTML theme page in a bridge WebView, a video player and
 * the caller's name, number, area and spam-mark lines. The host calls setPhoneCallStatus, which
 * stores the number, picks a video path from the per-number LitePal record or the user default,
 * attaches the player and then starts the name and area lookups. The contact name is read on a
 * worker thread. The area comes first from a local lookup and then from a network query with a
 * retry budget, and both results reach the text views through the main handler. The page drives
 * layout and call actions by navigating to custom-scheme URLs, which shouldOverrideUrlLoading
 * turns into listener callbacks or margin changes. Detaching unbinds the views, drops audio focus
 * and releases the shared player.
 */
package com.velrerel.call.view.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.bean.ThemeSiteBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import shared.call.common.config.GlobalState;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.callshow.common.util.AudioFocusHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;

import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;

/**
 * Everything here runs on the main thread except the contact-name lookup, which writes contactName
 * from a worker thread and posts its UI work back.
 */
public class SpecificThemeView extends RelativeLayout {

    /**
     * Set by applyPhoneNumber and read by the contact lookup, the local area lookup and the
     * encrypted network query.
     */
    public String phoneNumber;
    /**
     * Written from the worker thread in lookupContactName. updateContactUI may also overwrite it
     * with the missing-permission notice, which makes the later UI code treat the caller as named.
     */
    public String contactName;
    public Context context;
    /**
     * An empty string means no area is known yet. queryPhoneInfo tests this to choose between
     * filling the area from the network and only updating the mark line.
     */
    public String phoneArea;
    /**
     * Obtained in initWebView from ButterKnife.bind and released in onDetachedFromWindow.
     */
    public Unbinder unbinder;

    public ValueCallback<Uri> filePathCallback;
    /**
     * These hold the callbacks handed over by the WebView file-chooser hooks. Because
     * onShowFileChooser returns true, WebView expects this callback to receive a result later.
     */
    public ValueCallback<Uri[]> filePathCallbacks;

    public OnBackListener backListener;

    /**
     * Shown in initWebView. It is hidden when page progress reaches 100, when the page title
     * arrives, when the player is ready, or when the player goes idle while offline.
     */
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    @BindView(R.id.close_btn)
    public ImageView mCloseBtn;

    @BindView(R.id.iv_sim)
    public ImageView mIvSim;

    @BindView(R.id.contact_name)
    public TextView mContactName;
    @BindView(R.id.phone_number)
    public TextView mPhoneNumber;
    @BindView(R.id.phone_area)
    public TextView mPhoneArea;
    @BindView(R.id.crank_call)
    public TextView mCrankCall;
    @BindView(R.id.web_view)
    public BridgeWebView mWebView;

    @BindView(R.id.content_view)
    public LinearLayout mLLPhoneInfo;

    /**
     * This container is moved and resized by the page's area message, and attachVideoView adds the
     * player container to it.
     */
    @BindView(R.id.video_content_id)
    public FrameLayout videoContentId;

    //exoplayer
    public FrameLayout videoContainer;
    /**
     * A non-null value is the hasPlayer test that decides whether onDetachedFromWindow releases
     * the shared player.
     */
    public PlayerView playerView;
    /**
     * Created only in attachVideoView, and only when a video path exists, so it stays null for
     * calls without a video.
     */
    public AudioFocusHelper videoController;
    /**
     * setPhoneCallStatus sets this before applyPhoneNumber reaches initPlayer, so playback resumes
     * right after the player view is bound.
     */
    public boolean autoPlay;
    public String videoPath;
    public String videoName;

    public SpecificThemeView(Context context) {
        this(context, null);
    }

    public SpecificThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one. initView runs during construction, so the
     * layout is inflated and the views are bound before any setter can be called.
     */
    public SpecificThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * onBack comes from the close button, while onAnswer and onHangup come from the theme page's
     * custom-scheme URLs.
     */
    public interface OnBackListener {
        void onBack();
        void onAnswer();
        void onHangup();
    }

    /**
     * Picks a fallback video path: the user's saved path first, otherwise the first stored number
     * record with a non-empty path.
     */
    private void initView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_specific_theme, this);
        videoPath = UserManager.getInstance().getVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            List<PhoneNumberBean> phoneNumbers = LitePal.findAll(PhoneNumberBean.class);
            for (PhoneNumberBean phoneNumber : phoneNumbers) {
                if (!TextUtils.isEmpty(phoneNumber.getVideoPath())) {
                    videoPath = phoneNumber.getVideoPath();
                    break;
                }
            }
        }

        // When no video name is saved and the path contains the configured marker, the text after
        // the last slash is saved as the name, so ".../x/clip.mp4" gives "clip.mp4".
        if (TextUtils.isEmpty(UserManager.getInstance().getVideoName()) && !TextUtils.isEmpty(videoPath) && videoPath.contains(AppConfig.videoPathMarker)) {
            UserManager.getInstance().setVideoName(videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length()));
        }

        // Must follow the inflate, because ButterKnife binds fields by looking up ids among the
        // inflated children.
        initWebView();
    }

    /**
     * With READ_CONTACTS granted, lookupContactName also calls getPhoneInfo, so that path runs
     * getPhoneInfo twice. The second network query returns early while the first is still marked
     * as requesting.
     */
    public void startCall() {
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CONTACTS})) {
            lookupContactName();
        } else {
            updateContactUI();
        }
        getPhoneInfo();
    }

    /**
     * Builds a new player container and attaches it to the video area.
     */
    public void showVideo() {
        initPlayer();
    }

    public void showSimIcon() {
        // Waits 800 ms before reading GlobalState.simCardId. An id of 2 shows the sim_2 icon, any
        // other non-zero id shows sim_1, and 0 leaves the icon untouched and records the SF event
        // instead of SS.
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalState.simCardId != 0 && mIvSim != null) {
                    Logger.debug("显示来电SIM卡：" + GlobalState.simCardId);
                    mIvSim.setVisibility(VISIBLE);
                    if (GlobalState.simCardId == 2) {
                        mIvSim.setImageResource(R.drawable.sim_2);
                    } else {
                        mIvSim.setImageResource(R.drawable.sim_1);
                    }
                    EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SS");
                } else {
                    EventTracker.trackEvent("call", "calling", "", "", "", "", "", "SF");
                }
            }
        }, 800);
    }

    //联系人
    private void lookupContactName() {
        //先获取联系人姓名
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.info("ldvideo", "电话号码：" + phoneNumber);
                Logger.debug("查询电话号码联系人姓名:" + phoneNumber);
                // CommonUtil.getContactName runs on this worker thread, so only plain fields are
                // written here and all view work is posted to the main handler below.
                contactName = CommonUtil.getContactName(context, phoneNumber);

                BaseApp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateContactUI();
                        updatePhoneAreaUI();
                    }
                });
            }
        }).start();
        // Area lookup starts at once and does not wait for the name lookup to finish.
        getPhoneInfo();
    }

    //归属地
    private void getPhoneInfo() {
        // Each call spends one unit of the retry budget, including the first call from startCall.
        retryCount++;
        //再归属地
        StringBuffer sb = CommonUtil.getPhoneLocalArea(phoneNumber);
        // A null or empty local result leaves phoneArea empty, and that makes the network reply
        // fill the area later.
        if (null == sb || sb.toString().equals("")) {//数据库中没查询到
            Logger.debug("本地数据库号码归属地查询失败");
            phoneArea = "";
        } else {
            Logger.debug("phoneArea赋值");
            phoneArea = sb.toString();
            updatePhoneAreaUI();
        }

        // The network query runs even when the local lookup succeeded, because it also supplies
        // the spam-mark data.
        queryPhoneInfo();//网络查询号码归属地
    }

    /**
     * Both the failure branches and getPhoneInfo add one. Starting from 0, the first call makes it
     * 1, a failure makes it 2 and then 3, and the next failure sees 3 < 3 false and stops. After
     * one success it is reset to 0.
     */
    public int retryCount = 0;
    /**
     * Blocks overlapping network queries. It is cleared in both callbacks before any retry, so the
     * retry's own query can proceed.
     */
    public boolean requesting;

    private void queryPhoneInfo() {
        if (requesting) {
            return;
        }

        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            Logger.debug("无网络，无法查询归宿地");
            return;
        }
        // Set before enqueue so that a second getPhoneInfo arriving meanwhile returns without
        // sending.
        requesting = true;
        Call<ResponseDate<PhoneInfo>> call = ApiClient.getInstance()
                .queryPhoneInfo(SecurityUtil.encrypt(phoneNumber, Constants.ENCRYPT_KEY));
        call.enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> response) {
                requesting = false;
                // A reply counts only with code 200 and non-null data. The data is decrypted to a
                // JSON string and parsed by Gson into PhoneInfo.
                if (null != response && 200 == response.getCode() && response.getData() != null) {
                    retryCount = 0;
                    PhoneInfo data = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()),
                            new TypeToken<PhoneInfo>() {
                            }.getType());
                    if (data != null) {
                        Logger.info("ldvideo", "查询到号码归属地：" + data.getCity());
                        Logger.info("ldvideo", "查询到电话是否标记：" + data.getMarkType());
                        Logger.debug("网络查询到号码归属地：" + data.getCity());
                        // When the local lookup gave nothing, the network result supplies the area
                        // text. Otherwise the local text is kept and only the mark line changes.
                        if (TextUtils.isEmpty(phoneArea) || phoneArea.equals("")) {
                            showPhoneInfo(data);
                        } else {
                            setCrantCallUI(data);
                        }
                    }
                } else {
                    Logger.debug("onSucess()网络查询号码归属地失败");
                    // An unusable reply goes through the same retry budget as a transport failure.
                    if (retryCount < 3) {
                        retryCount++;
                        getPhoneInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object error) {
                Logger.debug("onFail()网络查询号码归属地失败");
                requesting = false;
                if (retryCount < 3) {
                    retryCount++;
                    getPhoneInfo();
                }
            }
        });
    }

    private void initPlayer() {
        // The container is inflated with no parent, so attachVideoView must give it layout params
        // before adding it.
        videoContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.short_video_view_player, null);
        playerView = videoContainer.findViewById(R.id.video_player_view);

        // The player is a shared singleton, and this binds the new view and listener to it for
        // this call screen.
        PlayerManager.getInstance().bindPlayerView(playerView, new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        // When playback ends, the shared player is sought back to the start.
                        PlayerManager.getInstance().seekTo(0);
                        break;
                    case Player.STATE_BUFFERING:
                        setLoadingState(true);
                        break;
                    case Player.STATE_READY:
                        setLoadingState(false);
                        break;
                    case Player.STATE_IDLE:
                        // The idle state only produces a toast and hides the spinner when there is
                        // no network. Other idle causes leave the spinner as it is.
                        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
                            setLoadingState(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        if (autoPlay)
            PlayerManager.getInstance().resume();

        attachVideoView(videoContentId);
    }

    /**
     * A non-empty mark type shows the line as "type | count人标记", so type "A" with count 12 gives
     * "A | 12人标记". An empty type hides the line.
     */
    private void setCrantCallUI(PhoneInfo data) {
        if (mCrankCall == null) {
            return;
        }
        String markType = data.getMarkType();
        int markCount = data.getMarkCount();
        if (!TextUtils.isEmpty(markType)) {
            mCrankCall.setVisibility(VISIBLE);
            String string = String.format("%s | %d人标记", markType, markCount);
            mCrankCall.setText(string);
        } else {
            mCrankCall.setVisibility(GONE);
        }
    }

    public void setLoadingState(boolean isLoading) {
        if (mLoadingView != null) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    public void resumePlayback() {
        PlayerManager.getInstance().resume();
    }

    public void pausePlayback() {
        PlayerManager.getInstance().pause();
    }

    /**
     * The top value is in dp and is converted to px. The cast needs the info block's parent to be
     * this RelativeLayout.
     */
    private void setPhoneTop(int top) {
        if (mLLPhoneInfo != null) {
            LayoutParams layoutParams = (LayoutParams) mLLPhoneInfo.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dipToPx(context, top);
            mLLPhoneInfo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Left and top are always applied. A width or height of 0 keeps the layout's own value, so
     * w=0, h=200 changes only the height, to 200 dp in px.
     */
    private void setVideoPosition(ThemeSiteBean themeSiteBean) {
        if (themeSiteBean != null && videoContentId != null) {
            LayoutParams lParams = (LayoutParams) videoContentId.getLayoutParams();
            lParams.leftMargin = DensityUtil.dipToPx(BaseApp.getContext(), themeSiteBean.getLeft());
            lParams.topMargin = DensityUtil.dipToPx(BaseApp.getContext(), themeSiteBean.getTop());
            if (themeSiteBean.getWidth() != 0) {
                lParams.width = DensityUtil.dipToPx(BaseApp.getContext(), themeSiteBean.getWidth());
            }
            if (themeSiteBean.getHeight() != 0) {
                lParams.height = DensityUtil.dipToPx(BaseApp.getContext(), themeSiteBean.getHeight());
            }
            videoContentId.setLayoutParams(lParams);
        }
    }

    /**
     * Unbinds first, then drops audio focus, and releases the shared player only if this view
     * created a player view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
        }
        releasePlayer();
        if (hasPlayer()) {
            PlayerManager.getInstance().release();
        }
    }

    /**
     * Gives up only audio focus. Releasing the player happens separately in onDetachedFromWindow.
     */
    private void releasePlayer() {
        if (videoController != null) {
            videoController.abandonFocus();
        }
    }

    /**
     * A new helper is created for each attach, so a previous helper's focus is not abandoned
     * through this field.
     */
    private void startVideoController() {
        videoController = new AudioFocusHelper();
        if (videoController != null)
            videoController.requestFocus(BaseApp.getContext());
    }

    private boolean hasPlayer() {
        return playerView != null;
    }

    @OnClick({R.id.close_btn})
    public void onViewClicked() {
        if (backListener != null) {
            backListener.onBack();
        }
    }

    public void setLoadUrl(String loadUrl) {
        mWebView.loadUrl("file://" + Constants.THEME_ROOT_DIR + loadUrl + "/" + loadUrl + ".html");
        //设置Html界面跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // 如果url的协议 = 预先约定的 js 协议
                // 就解析往下解析参数
                if (uri.getScheme().equals("ailaidianscript")) {
                    //视频位置
                    if (uri.getAuthority().equals("area")) {
                        // The page sends its video box in dp as l, t, w and h. Float.parseFloat
                        // throws on a missing or non-numeric value, which ends this callback with
                        // an exception.
                        String l = uri.getQueryParameter("l");
                        String t = uri.getQueryParameter("t");
                        String w = uri.getQueryParameter("w");
                        String h = uri.getQueryParameter("h");
                        Logger.debug("h5视频位置：l:" + l + ",t:" + t + ",w:" + w + ",h:" + h);
                        ThemeSiteBean themeSiteBean = new ThemeSiteBean();
                        themeSiteBean.setLeft(Float.parseFloat(l));
                        themeSiteBean.setTop(Float.parseFloat(t));
                        themeSiteBean.setWidth(Float.parseFloat(w));
                        themeSiteBean.setHeight(Float.parseFloat(h));
                        setVideoPosition(themeSiteBean);
                        //挂断
                    } else if (uri.getAuthority().equals("hangup")) {
                        if (backListener != null) {
                            Logger.debug("来电主题点击挂掉");
                            backListener.onHangup();
                        }
                        //接听
                    } else if (uri.getAuthority().equals("answer")) {
                        if (backListener != null) {
                            Logger.debug("来电主题点击接听");
                            backListener.onAnswer();
                        }

                    } else if (uri.getAuthority().equals("phonearea")) {
                        // Only t is read here. It is an integer dp top margin for the caller-info
                        // block, and Integer.valueOf throws if it is missing or not an integer.
                        String t = uri.getQueryParameter("t");
                        setPhoneTop(Integer.valueOf(t));
                    }
                    // Returning true cancels the navigation, so the theme page stays loaded after
                    // every command.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Binding happens here and not in initView, so every view field below is valid only after
        // this line.
        unbinder = ButterKnife.bind(this);
        setLoadingState(true);
        // A fully transparent background (alpha 0), so whatever lies beneath the WebView in the
        // layout stays visible around the page's content.
        mWebView.setBackgroundColor(0x00000000);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(true);
        // Both the Web SQL database and the app cache share one directory under the app root.
        String cacheDirPath = FileUtils.createDir(Constants.ROOT_DIR + "/webcache/");
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                openFileChooser(filePathCallback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Either full progress or an arriving title hides the spinner, whichever comes
                // first.
                if (newProgress == 100) {
                    setLoadingState(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setLoadingState(false);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
                SpecificThemeView.this.filePathCallbacks = filePathCallbacks;
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                openFileChooser(filePathCallback);
            }

            public void openFileChooser(final ValueCallback<Uri> uploadMsgs) {
                SpecificThemeView.this.filePathCallback = uploadMsgs;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the app's debug flag.
            WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, which lets the page load plain-HTTP resources
            // as well as HTTPS ones.
            mWebView.getSettings().setMixedContentMode(0);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * For the four municipalities the province repeats the city, so only the city and carrier are
     * shown, as in "北京 电信". Elsewhere the province comes first, as in "四川成都 电信". A null city or
     * carrier leaves the buffer empty.
     */
    private void showPhoneInfo(PhoneInfo data) {
        String province = data.getProv();// 四川
        String cityName = data.getCity();// 成都
        String isp = data.getIsp();// 电信
        StringBuffer sb = new StringBuffer();
        if (("北京".equals(province) || "上海".equals(province) || "天津".equals(province) || "重庆".equals(province)) && cityName != null && isp != null) {
            sb.append(cityName);
            sb.append(" ").append(isp);
        } else {
            if (cityName != null && isp != null) {
                sb.append(province);
                sb.append(cityName);
                sb.append(" ").append(isp);
            }
        }
        if (!sb.equals("")) {
            phoneArea = sb.toString();
        } else {
            phoneArea = "";
        }

        // The area text and the mark line are both refreshed from the same network reply.
        updatePhoneAreaUI();
        setCrantCallUI(data);
    }

    /**
     * This is the entry point for a live call. The close button is shown, the global showing flag
     * is set and autoPlay is enabled before the number is applied.
     */
    public void setPhoneCallStatus(String phoneNumber) {
        mCloseBtn.setVisibility(VISIBLE);
        AppConfig.isCallViewShowing = true;
        autoPlay = true;
        applyPhoneNumber(phoneNumber);
    }

    /**
     * Records the show time, then chooses the video and starts the lookups, in that order.
     * initPlayer runs before startCall, so the video begins while the name and area are still
     * being resolved.
     */
    private void applyPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        app.shared.core.config.store.AppConfig.setCallShowTime(System.currentTimeMillis());

        videoName = "";
        List<PhoneNumberBean> list = LitePal.where("phoneNumber = ?", phoneNumber).find(PhoneNumberBean.class);
        // Only the first matching record is used. Without a usable per-number path, the user's
        // default path is used and saved back.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(list.get(0).getVideoPath())) {
            videoPath = UserManager.getInstance().getVideoPath();
            UserManager.getInstance().setVideoPath(videoPath);
        } else {
            videoPath = list.get(0).getVideoPath();
            videoName = list.get(0).getVideoName();
        }

        initPlayer();
        startCall();
    }

    private void updatePhoneAreaUI() {
        Logger.debug("执行——setPhoneAreaUI");
        // Posted to the main handler because it is reached from the network callback and the
        // worker thread's posted runnable as well as from the main thread.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a contact name, the area takes the second line (mPhoneNumber) and the
                // separate area line is hidden. With a name, the area goes to its own line.
                if (TextUtils.isEmpty(contactName)) {
                    if (mPhoneNumber != null) {
                        mPhoneNumber.setVisibility(VISIBLE);
                        mPhoneNumber.setText(phoneArea);
                        if (!TextUtils.isEmpty(phoneArea)) {
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "MS", "");
                        }
                    }
                    if (mPhoneArea != null) {
                        mPhoneArea.setVisibility(GONE);
                    }
                } else {
                    if (mPhoneArea != null) {
                        Logger.debug("显示——phoneArea");
                        if (!TextUtils.isEmpty(phoneArea)) {
                            mPhoneArea.setVisibility(VISIBLE);
                            mPhoneArea.setText(phoneArea);
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "MS", "");
                        } else {
                            Logger.debug("隐藏——phoneArea");
                            mPhoneArea.setVisibility(GONE);
                            EventTracker.trackEvent("call", "calling", "", "", "", "", "MF", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * This decides what the main name line shows, and then updatePhoneNumberUI places the number
     * according to the contactName this leaves behind.
     */
    private void updateContactUI() {
        //联系人姓名
        if (mContactName != null) {
            if (!TextUtils.isEmpty(contactName)) {
                Logger.debug("电话号码联系人姓名不为空");
                Logger.info("ldvideo", "设置名字" + contactName);
                mContactName.setVisibility(VISIBLE);
                mContactName.setText(contactName);
            } else {
                Logger.debug("电话号码联系人姓名为空");
                final boolean hasPermission = PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest
                        .permission.READ_CONTACTS});
                if (hasPermission) {
                    mContactName.setVisibility(GONE);
                } else {
                    mContactName.setVisibility(VISIBLE);
                    String notice = "缺少通讯录（联系人）权限";
                    mContactName.setText(notice);
                    // Storing the notice as the name makes updatePhoneNumberUI take the named
                    // branch, so the number then appears on the second line.
                    contactName = notice;
                }
            }
        }

        updatePhoneNumberUI();
    }

    private void updatePhoneNumberUI() {
        // An unnamed caller gets the number on the main line.
        if (TextUtils.isEmpty(contactName)) {
            if (mContactName != null) {
                Logger.debug("联系人姓名为空时mContactName设置显示号码phoneNumber：" + phoneNumber);
                mContactName.setVisibility(VISIBLE);
                mContactName.setText(phoneNumber);
                EventTracker.trackEvent("call", "calling", "", "", "", "NS");
            }
            if (mPhoneNumber != null) {
                //默认值
                if (mPhoneNumber.getText().equals("123-4567-8901")) {
                    mPhoneNumber.setVisibility(GONE);
                    EventTracker.trackEvent("call", "calling", "", "", "", "NF");
                }
            }
        } else {
            if (mPhoneNumber != null) {
                Logger.debug("联系人姓名不为空时mPhoneNumber设置显示号码phoneNumber：" + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    mPhoneNumber.setVisibility(VISIBLE);
                    mPhoneNumber.setText(phoneNumber);
                    EventTracker.trackEvent("call", "calling", "", "", "", "NS");
                } else {
                    mPhoneNumber.setVisibility(GONE);
                    EventTracker.trackEvent("call", "calling", "", "", "", "NF");
                }
            }
        }
    }

    /**
     * The container is added even when there is no video path. Audio focus and playback start only
     * when a path exists.
     */
    private void attachVideoView(ViewGroup parent) {
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(videoContainer);

        if (TextUtils.isEmpty(videoPath))
            return;

        // Audio focus is requested before playback starts.
        startVideoController();
        PlayerManager.getInstance().play(videoPath);
    }
}
