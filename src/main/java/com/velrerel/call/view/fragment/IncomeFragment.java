/*
 * Hosts an H5 earnings page in a BridgeWebView and links it to native features. The page calls
 * named bridge handlers that open screens, share invites, sign parameters, start rewarded ads and
 * claim medals. The fragment pushes fresh score and medal data back to the page through
 * callHandler. Arguments from newIntance are read in initParams, and initWebView configures the
 * WebView and registers the handlers. Rewarded ads run through loadAd or handlerMedalData; a fully
 * watched video either credits a task or requests a medal, whose result MedalRequestCallback shows
 * in a MedalDialog.
 */
package com.velrerel.call.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.MedalBean;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.data.bean.VideoCount;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.manager.base.BaseFragment;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.utils.TaoBaoUtils;
import com.velrerel.call.view.activity.CustomWebViewActivity;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.RepairToolActivity;
import com.velrerel.call.view.activity.SignInAdDialogActivity;
import com.velrerel.call.view.activity.TaskWebViewActivity;
import com.velrerel.call.view.widget.LoadingView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

import com.velrerel.call.ad.AdConfig;
import app.call.core.ad.AdManager;
import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.ui.activity.LoginLauncher;
import app.client.core.ui.page.MedalTypeToken;
import app.client.core.ui.page.SignInAdCallback;
import app.shared.core.ui.widget.ErrorTipView;
import app.client.core.ui.widget.dialog.TipDialog;
import app.call.core.util.ActivityStack;
import app.call.core.util.AppInfoUtil;
import app.core.common.util.MarketUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import app.call.core.util.ShareManager;

public class IncomeFragment extends BaseFragment {
    @Override
    public void doBusiness() {
        // The sign-in info fetched here is not stored on the fragment; getScoreSignInfo hands it
        // straight to the page through updatePage.
        getScoreSignInfo();
    }

    /**
     * Without a showBack flag, initParams reads EXTRA_SHOW_BACK as false, so the close button
     * stays hidden.
     */
    public static IncomeFragment newIntance(String url, String title) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When showBack is true the close button is shown, and pressing it finishes the host activity
     * rather than just removing this fragment.
     */
    public static IncomeFragment newIntance(String url, String title, boolean showBack) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putBoolean(EXTRA_SHOW_BACK, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_new_webview;
    }

    @BindView(R.id.web_view)
    public BridgeWebView webView;

    @BindView(R.id.top_view)
    public RelativeLayout topView;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;

    @BindView(R.id.btn_close)
    public Button mCloseBtn;

    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    /**
     * If this is true when initWebView runs, the whole top bar is hidden.
     */
    public boolean isHideTop = false;

    /**
     * Created with the fragment and reused for each error or empty tip placed in mTipContainView.
     */
    public ErrorTipView mErrorTipView = ErrorTipView.create();
    public String mUrl;
    /**
     * Holds the last getMedal payload from the page. getMedal returns early while this is null,
     * and MedalRequestCallback reads and marks its wait list, so it must be set before a medal
     * request is sent.
     */
    public MedalBean mMdeMedalBean;
    public String title;
    public boolean showBack;

    @Override
    public void initParams() {

        // Arguments are optional; without them mUrl and title stay null and showBack stays false.
        if (getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL);
            title = getArguments().getString(EXTRA_TITLE);
            showBack = getArguments().getBoolean(EXTRA_SHOW_BACK, false);
        }
        // Paired with unregisterEventBus in onDestroy; onMessageEvent supplies the subscriber
        // method for this registration.
        registerEventBus(this);
    }

    @Override
    public void initView(View view) {
        initWebView();
    }

    /**
     * onActivityResult refreshes the page's score when a result arrives with this request code.
     */
    public static final int REQUEST_REWARD = 200;

    private void initWebView() {
        // Marks the fragment as visible so that singninToshowAd2 accepts calls; onHiddenChanged
        // updates the flag afterwards.
        isVisible = true;
        mCloseBtn.setVisibility(showBack?View.VISIBLE:View.GONE);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            mTopBarTitle.setText(title);
        }
        if (isHideTop) {
            topView.setVisibility(View.GONE);
        }

        // The loading view stays up until progress reaches 100 or a page title arrives, whichever
        // comes first.
        setLoadingState(true);
        // A colour value of 0 makes the WebView background fully transparent.
        webView.setBackgroundColor(0);
        // LOAD_NO_CACHE makes each load go to the network, while DOM storage and the database keep
        // page-side state between loads.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);             //打开本地缓存提供JS调用
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    setLoadingState(false);
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setLoadingState(false);
                // A matching title replaces the page with about:blank. It then shows the network
                // tip when offline and the generic error tip otherwise; both tips retry through
                // mErrorTipViewListener.
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("") || title.contains("网页无法打开")) {
                    view.loadUrl("about:blank");
                    if (!CommonUtil.isNetworkConnected(
                            BaseApp.getContext())) {
                        showErrorTip(1);
                    } else {
                        showErrorTip(3);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept so that onActivityResult can answer it. WebView expects one
                // onReceiveValue per chooser request, and returning true tells it the app is
                // handling the chooser.
                mUploadMessageArray = filePathCallback;
                pickFile();

                return true;
            }

            // Older WebView versions call these instead of onShowFileChooser
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // The legacy variants store the single-Uri callback instead; onActivityResult
                // picks its path by which of the two fields is set.
                mUploadMessage = valueCallback;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                pickFile();

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String cap) {
                mUploadMessage = valueCallback;
                pickFile();
            }
        });


        // This is a static WebView setting, so it turns remote debugging on or off for every
        // WebView in the process and follows the debug flag.
        WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes only exist from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(mUrl);
        // The default handler receives page messages that are sent without a handler name.
        webView.setDefaultHandler(new DefaultHandler());
        // Handlers called from the H5 page
        webView.registerHandler("shareVideoAchieveGold",
                (data, function) -> MainActivity.startActivity(webView.getContext(), 135));
        webView.registerHandler("shareThemeAchieveGold",
                (data, function) -> MainActivity.startActivity(webView.getContext(), 150));
        // A null type here means that a fully watched ad credits the advert task in loadAd.
        webView.registerHandler("lookAdAchieveGold",
                (data, function) -> initAd(null));
        webView.registerHandler("inviteWeixinFriendAchieveGold",
                (data, function) -> ShareManager.getInstance().shareInvite(SHARE_MEDIA.WEIXIN, getActivity()));
        webView.registerHandler("inviteQQFriendAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ShareManager.getInstance().shareInvite(SHARE_MEDIA.QQ, getActivity());
            }
        });
        webView.registerHandler("goodAppraiseAchieveGold",
                (data, function) -> {
                    // Opens the store and records the comment task. The flag set here is consumed
                    // in onResume, which shows a toast once the user comes back.
                    MarketUtil.goToMarket(BaseApp.getContext());
                    AppInfoUtil.completeTask("comment", mActivity);
                    AppConfig.pendingAppraiseToast = true;
                });
        webView.registerHandler("login",
                (data, function) -> LoginLauncher.start(getActivity()));
        webView.registerHandler("skipToCommonProblem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TaskWebViewActivity.startSelf(getActivity(), AppConfig.H5_HOST + "/cs_q.html", "");
            }
        });

        webView.registerHandler("feedSuccess",
                (data, function) -> ToastUtil.showToast(BaseApp.getContext(), "感谢反馈，我们会尽快联系您！"));


        webView.registerHandler(
                "updateScore",
                (data, function) -> {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // A value that is not numeric leaves the stored score unchanged, but
                            // the getScoreSuccess event is still posted.
                            UserManager.getInstance().setScore(Integer.valueOf(data));
                        } catch (Exception e) {
                        }
                        EventBus.getDefault().post("getScoreSuccess");
                    }
                }
        );
        webView.registerHandler(
                "singninToshowAd",
                (data, function) -> {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    try {
                        // Expects a JSON object with string fields score and desc, for example
                        // {"score":"20","desc":"x"}, which gives a score of 20. A missing field or
                        // a non-numeric score is caught and logged, and no dialog opens.
                        JSONObject jsonObject = new JSONObject(data);
                        int score = Integer.valueOf(jsonObject.getString("score"));
                        String desc = jsonObject.getString("desc");
                        SignInAdDialogActivity.startActivity(mActivity, score, desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );

        webView.registerHandler(
                "incentiveVideoAd",
                (data, function) -> {
                    Logger.debug("incentiveVideoAd");
                    SignInAdDialogActivity.startActivity(getActivity(), true);
                }
        );

        webView.registerHandler("getGold", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                // Only non-empty data starts an ad, and that data string becomes the task type
                // that loadAd credits once the video completes.
                initAd(data);
            }
        });

        webView.registerHandler("getMedal",
                (data, function) -> {
                    Logger.debug("getMedal : " + data);
                    if (TextUtils.isEmpty(data))
                        return;
                    // The page JSON is parsed into MedalBean through MedalTypeToken; malformed
                    // JSON throws out of this handler.
                    mMdeMedalBean = (MedalBean) new Gson().fromJson(data, new MedalTypeToken(IncomeFragment.this).getType());
                    if (mMdeMedalBean == null || mMdeMedalBean.getWaitList() == null)
                        return;
                    String type = "";
                    // Looks for the wait-list entry whose type equals the bean's own type. For
                    // example, bean type "b" with a wait list of a and b yields "b". If no entry
                    // matches, type stays empty, and that empty type is what handlerMedalData
                    // later claims.
                    for (int i = 0; i < mMdeMedalBean.getWaitList().size(); i++) {
                        MedalBean.WaitListBean waitListBean = mMdeMedalBean.getWaitList().get(i);
                        if (VidUtils.nullToEmpty(mMdeMedalBean.getType()).equals(waitListBean.getType())) {
                            type = VidUtils.nullToEmpty(waitListBean.getType());
                            break;
                        }
                    }

                    handlerMedalData(type);
                }
        );

        webView.registerHandler(
                "singninToshowAd2",
                (data, function) -> {
                    // Ignored while the fragment is hidden. Otherwise the reward request is
                    // tracked in NetRequestCallList, and its response goes to SignInAdCallback
                    // together with the page data and the bridge callback.
                    if (TextUtils.isEmpty(data) || !isVisible)
                        return;
                    Call call = ApiClient.getInstance().getSignInAdReward(UserManager.getInstance().getToken(), CommonUtil.getDeviceId());
                    NetRequestCallList.add(call);
                    call.enqueue(new SignInAdCallback(this, data, function));
                }
        );
        webView.registerHandler(
                "toHome",
                (data, function) -> {
                    MainActivity.startActivity(webView.getContext(), 151);
                }
        );
        webView.registerHandler("wallet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The current activity is finished before the wallet opens. The wallet URL carries
                // the token, version code, device id and a millisecond timestamp as query
                // parameters.
                ActivityStack.getInstance().finishActivity(BaseActivity.getCurrentActivity());
                TaskWebViewActivity.startSelf(getActivity(), AppConfig.WALLET_URL
                        + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + AppInfoUtil.getVersionCode()
                        + "&deviceId=" + CommonUtil.getDeviceId() + "&time=" + System.currentTimeMillis(), true);
            }
        });
        webView.registerHandler("", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TaskWebViewActivity.startSelf(getActivity(), AppConfig.walletDetailUrl
                        + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + AppInfoUtil.getVersionCode()
                        + "&deviceId=" + CommonUtil.getDeviceId() + "&time=" + System.currentTimeMillis(), true);
            }
        });

        webView.registerHandler("walletFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

        webView.registerHandler("goShopList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any open TaskWebViewActivity is finished first. Starting from the application
                // context requires FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP clears activities above
                // an existing instance in that task.
                ActivityStack.getInstance().finishActivity(TaskWebViewActivity.class);
                Intent intent = new Intent(BaseApp.getContext(), TaskWebViewActivity.class);
                intent.putExtra("extra_url", AppConfig.SHOP_URL + UserManager.getInstance().getToken()
                        + "&time=" + System.currentTimeMillis() + "&verCode=" + AppInfoUtil.getVersionCode());
                intent.putExtra("extra_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseApp.getContext().startActivity(intent);
            }
        });

        webView.registerHandler("sign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The signature goes back to the page through the bridge callback. Empty data gets
                // no reply, so the page callback never fires.
                if (!TextUtils.isEmpty(data)) {
                    function.onCallBack(getCommonParams(data));
                }
            }
        });

        webView.registerHandler("goCheckAuthority", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RepairToolActivity.startActivity(getActivity(), "");
            }
        });

        webView.registerHandler("banner", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String type = VidUtils.nullToEmpty(data);
                // An empty type fetches an interactive URL through TaoBaoUtils and opens it only
                // if one comes back; any other value is opened as a URL in CustomWebViewActivity.
                if ("".equals(type)) {
                    TaoBaoUtils.fetchInteractiveUrl(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                TaoBaoUtils.openUrl(mActivity, value);
                            }
                        }
                    });
                } else {
                    CustomWebViewActivity.startActivity(mActivity, type, VidUtils.nullToEmpty("ailaidian"));
                }
            }
        });
    }

    // Signs the parameter values, sorted by key and without "sign", together with the app salt
    private String getCommonParams(String data2) {
        TreeMap<String, Object> map = new TreeMap<>();
        Gson gson = new Gson();
        // Gson parses into a plain Map, where JSON numbers become Double; copying the entries into
        // the TreeMap orders them by key.
        Map<String, Object> finalMap = gson.fromJson(data2, Map.class);
        Set<String> set = finalMap.keySet();
        for (String s : set) {
            map.put(s, finalMap.get(s));
        }
        StringBuilder sb = new StringBuilder();
        // For example, {"b":2,"a":"x","sign":"z"} walks the keys a, b, sign and builds "x2". The
        // sign key and null values are skipped, and the salt is appended before hashing.
        for (String key : map.keySet()) {
            if (!key.equals("sign")
                    && map.get(key) != null) {
                Object value = map.get(key);
                // Whole Doubles are turned into longs so that 2 is appended as "2" and not "2.0";
                // a value such as 2.5 stays "2.5".
                if (value instanceof Double && ((Double) value) % 1 == 0) {
                    value = ((Double) value).longValue();
                }
                sb.append(value);
            }
        }
        String sign = CommonUtil.getSign(sb.toString() + (AppConfig.SIGN_KEY));
        return sign;
    }

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_BACK = "extra_show_back";

    public static final String IS_HIDE = "is_hide";

    /**
     * Set in onPause and cleared in onResume, so the page refresh happens only when resuming after
     * a pause, not on the first resume.
     */
    public boolean hasStop;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments that are shown and hidden in place get no onResume, so switching back to this
        // one refreshes the page here.
        if (!hidden) {
            isVisible = true;
            if (webView != null) {
                updatePage("");
                updateScoreInfo("");
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hasStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasStop) {
            hasStop = false;
            updatePage("");
            updateScoreInfo("");
        }

        // Set by goodAppraiseAchieveGold; it is cleared before the toast so that the toast shows
        // only once.
        if (AppConfig.pendingAppraiseToast) {
            AppConfig.pendingAppraiseToast = false;
            ToastUtil.showTimedToast(BaseApp.getContext(), "", 60);
        }
    }

    /**
     * This is the request code that pickFile uses, and onActivityResult routes file chooser
     * results by it.
     */
    public int RESULT_CODE = 10;

    /**
     * Calls the page's updateUserScoreInfoCall handler and ignores any reply; it does nothing
     * before the WebView is bound.
     */
    private void updatePage(String data) {
        if (webView != null)
            webView.callHandler(
                    "updateUserScoreInfoCall",
                    data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
    }

    /**
     * Asks the page to reload its data through its loadData handler; the visibility, resume and
     * reward paths all call it with empty data.
     */
    private void updateScoreInfo(String data) {
        if (webView != null)
            webView.callHandler(
                    "loadData",
                    data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
    }

    /**
     * Package-private so that the medal dialog listeners can make the page reload its medal list
     * through updataMedal.
     */
    final void getInfoList(String data) {
        if (webView != null)
            webView.callHandler(
                    "updataMedal",
                    data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
    }

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageArray;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE) {
            // With neither callback pending, the result does not belong to a file chooser and is
            // ignored.
            if (null == mUploadMessage && null == mUploadMessageArray) return;
            if (mUploadMessage != null && mUploadMessageArray == null) {
                // A cancelled pick or missing data delivers null, which still resolves the pending
                // request.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadMessage == null && mUploadMessageArray != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    mUploadMessageArray.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = null;
            }
        } else if (requestCode == REQUEST_REWARD) {
            updateScoreInfo("");
        }
        // This check runs for every request code: result code 10011 with adRewardLoadFinish set to
        // true refreshes the score.
        if (data != null && 10011 == resultCode) {
            boolean isAdCompletedPlay = data.getBooleanExtra("adRewardLoadFinish", false);
            if (isAdCompletedPlay) {
                updateScoreInfo("");
            }
        }
    }

    /**
     * Restricts the chooser to images; the result comes back to onActivityResult under
     * RESULT_CODE.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }

    public void setLoadingState(boolean loadingFlag) {
        // Does nothing while the loading view is not bound.
        if (null != mLoadingView) {
            if (!loadingFlag) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }

    }

    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying reruns all of initWebView, which reloads mUrl and registers the bridge
            // handlers again, before the tip is hidden.
            initWebView();
            mErrorTipView.hideErrorTip();
        }
    };

    public void showErrorTip(int code) {
        if (null != mTipContainView && null != mErrorTipView) {
            // Codes 1 (network) and 3 (load error) offer a retry, code 2 shows the plain empty
            // view, and code 4 shows an empty view with a message and an image; any other code
            // shows nothing.
            switch (code) {
                case 4:
                    mErrorTipView.showEmptyView(mTipContainView,
                            "未找到相关视频",
                            R.drawable.search_all_empty);
                    break;
                case 1:
                    mErrorTipView.showNetworkErrorView(mTipContainView,
                            mErrorTipViewListener);
                    break;
                case 2:
                    mErrorTipView.showEmptyView(mTipContainView);
                    break;
                case 3:
                    mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                    break;
            }
        }
    }

    private synchronized void loadAd(final String adPosId, final String type) {
        // The lock and the showingAd flag together allow one rewarded ad at a time, and extra
        // calls return at once. The flag is cleared again on a load error, on video completion or
        // on close.
        if (showingAd) {
            return;
        }
        showingAd = true;
        isClickDownload = false;
        adShowInView("1");
        AdManager.loadAd(adPosId, new AbsAdBusinessCallback() {

            // Each callback instance has its own flag, so crediting depends only on this ad. It
            // turns true only on full video completion and is checked on close.
            public boolean rewarded = false;

            @Override
            public void onAdLoadError(String adPositionId, String source) {
                super.onAdLoadError(adPositionId, source);
                showingAd = false;
            }

            @Override
            public void onAdLoaded(AdInfoModel adInfoModel) {
                super.onAdLoaded(adInfoModel);
                addSkipViewInReward(getActivity());
            }

            @Override
            public void onAdVideoComplete(AdInfoModel adInfoModel) {
                showingAd = false;
                super.onAdVideoComplete(adInfoModel);
                rewarded = true;
            }

            @Override
            public void onAdClose(AdInfoModel adInfoModel) {
                showingAd = false;
                super.onAdClose(adInfoModel);
                if (rewarded) {
                    // Ads started by lookAdAchieveGold pass null and credit the advert task; ads
                    // started by getGold credit the type the page sent.
                    if (type == null) {
                        AppInfoUtil.completeTask("advert", mActivity);
                    } else {
                        AppInfoUtil.completeTask(type, mActivity);
                    }
                }
            }
        });
    }

    private void adShowInView(String adFlag) {
        ClickTracker.trackEvent("", "", adFlag);
        EventTracker.trackEvent("", "", "", "", "", adFlag);
    }

    public TipDialog tipDialog;
    public RelativeLayout mRl;
    public boolean showingAd = false;

    private void addSkipViewInReward(Activity activity) {
        // A minimum play time of 0 means no overlay. Otherwise a countdown label appears after 100
        // ms and the skip button after the minimum time, so 15 seconds posts it at 15000 ms. The
        // button is not added if isClickDownload is set by then.
        if (app.shared.core.config.store.AppConfig.getAdMinPlayTime() == 0)
            return;
        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createSkipView(activity, false);
            }
        }, 100);

        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isClickDownload)
                    return;
                createSkipView(activity, true);
            }
        }, app.shared.core.config.store.AppConfig.getAdMinPlayTime() * 1000);
    }

    public boolean isClickDownload = false;

    // Adds the countdown label, or the skip button once skipping is allowed, over the reward video
    private void createSkipView(Activity activity, boolean canSkip) {
        // Any earlier overlay is removed first, so the skip button replaces the countdown label
        // instead of stacking on top of it.
        if (mRl != null) {
            reMoveSkipViewInReward();
        }
        //注意，view的父容器是RelativeLayout
        mRl = new RelativeLayout(activity);
        mRl.setTag("getAdMinPlayTime");

        RelativeLayout.LayoutParams relativeLayoutParams;
        // The skip button is 56 by 28 dp and the countdown label is 100 by 28 dp. Both sit at the
        // end edge, 20 dp from the top and 70 dp from the right.
        if (canSkip) {
            relativeLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(BaseApp.getContext(), 56.0F),
                    DensityUtil.dipToPx(BaseApp.getContext(), 28.0F));
        } else {
            relativeLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(BaseApp.getContext(), 100.0F),
                    DensityUtil.dipToPx(BaseApp.getContext(), 28.0F));
        }
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        relativeLayoutParams.topMargin = DensityUtil.dipToPx(BaseApp.getContext(), 20.0F);
        relativeLayoutParams.rightMargin = DensityUtil.dipToPx(BaseApp.getContext(), 70.0F);
        TextView tv = new TextView(activity);
        if (canSkip) {
            tv.setText("");
        } else {
            tv.setText(String.format(Locale.getDefault(), "", app.shared.core.config.store.AppConfig.getAdMinPlayTime()));
        }
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setClickable(true);

        tv.setBackground(BaseApp.getContext().getResources().getDrawable(R.drawable.bg_tv_time));
        mRl.addView(tv, relativeLayoutParams);

        // The overlay is attached to whichever activity is on top of ActivityStack, not to the
        // activity passed in; if there is none, the overlay is built but never shown.
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        if (currentActivity != null) {
            currentActivity.addContentView(mRl, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (canSkip) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isClickDownload is set, the tap finishes the top activity straight away
                    // without asking.
                    if (isClickDownload) {
                        currentActivity.finish();
                        return;
                    }

                    // Otherwise the overlay is removed and a TipDialog asks the user to confirm
                    // the skip; the dialog is created once and reused until reMoveSkipViewInReward
                    // drops it.
                    reMoveSkipViewInReward();
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(currentActivity);
                    }
                    tipDialog.show();
                    tipDialog.setContent(3, "只有观看完整视频才能获得金币，确定要跳过吗？", currentActivity, "", "");
                }
            });
        }
    }

    private void reMoveSkipViewInReward() {
        if (app.shared.core.config.store.AppConfig.getAdMinPlayTime() == 0)
            return;
        // mRl is only cleared once it has been detached from a parent. Any open skip dialog is
        // dismissed and released, so the next skip creates a new one.
        if (mRl != null) {
            if ((ViewGroup) mRl.getParent() != null) {
                ((ViewGroup) mRl.getParent()).removeView(mRl);
                mRl = null;
            }
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
        }
    }

    private boolean isRookieTask(String adType) {
        return adType.contains("first");
    }

    private void initAd(String type) {
        if (!TextUtils.isEmpty(type)) {
            isRookieTask(type);
        }
        // Every page-triggered reward ad uses this one ad position; the type only decides which
        // task loadAd credits.
        loadAd("adpos_2878110541", type);
    }

    private void getMedal(final String type) {
        // The response goes to MedalRequestCallback, which reads the stored MedalBean and the
        // claimed type; the call is tracked in NetRequestCallList.
        if (mMdeMedalBean == null)
            return;
        Call<ResponseDate<VideoCount>> call = ApiClient.getInstance().getMedal(type);
        NetRequestCallList.add(call);
        call.enqueue(new MedalRequestCallback(this, type));
    }

    private void getScoreSignInfo() {
        // Release builds send the channel and debug builds send an empty value. requireNonNull
        // throws if the fragment has no context.
        ApiClient.getInstance().getScoreSignInfo(AppInfoUtil.getVersionCode(),
                AppConfig.DEBUG ? "" : CommonUtil.getChannel(Objects.requireNonNull(getContext()), "channel_")
        ).enqueue(new ResponseCallback<ResponseDate<ScoreSignBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<ScoreSignBean>> call, ResponseDate<ScoreSignBean> body) {
                // Only a body with code 200 and data is used. The data is decrypted by
                // SecurityUtil, parsed, serialised again and pushed to the page; on failure the
                // page keeps its current state.
                if (body != null && 200 == body.getCode() && body.getData() != null) {
                    ScoreSignBean data = new Gson().fromJson(SecurityUtil.decryptResultDatae(body.getData()),
                            new TypeToken<ScoreSignBean>() {
                            }.getType());
                    updatePage(new Gson().toJson(data));
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<ScoreSignBean>> call, Object response) {

            }
        });

    }

    final void handlerMedalData(String type) {
        // The ad position comes from AdConfig under mine_chengjiu, with a fixed fallback. Unlike
        // loadAd there is no showingAd guard. The medal is only requested when the video completed
        // before the ad closed, so closing early claims nothing.
        String ads = AdConfig.adPositions.get("mine_chengjiu");
        if (null == ads) {
            ads = "adpos_3970497341";
        }
        AdManager.loadAd(ads, new AbsAdBusinessCallback() {
            public boolean rewarded = false;

            @Override
            public void onAdLoadError(String adPositionId, String source) {
                super.onAdLoadError(adPositionId, source);
            }

            @Override
            public void onAdLoaded(AdInfoModel adInfoModel) {
                super.onAdLoaded(adInfoModel);
            }

            @Override
            public void onAdVideoComplete(AdInfoModel adInfoModel) {
                super.onAdVideoComplete(adInfoModel);
                rewarded = true;
            }

            @Override
            public void onAdClose(AdInfoModel adInfoModel) {
                super.onAdClose(adInfoModel);
                if (rewarded) {
                    getMedal(type);
                }
            }
        });
    }
}
