/*
 * Hosts a JsBridge WebView for task pages. initParms reads the URL, title and hide flag from the
 * launching intent, and initView either shows a retry view when offline or calls loadData.
 * loadData configures the WebView, loads mUrl and registers named native handlers that page script
 * calls to navigate, share, sign parameters, update the stored score or close the screen.
 * doBusiness fetches sign-in score data and pushes it to the page's updateUserScoreInfoCall
 * handler, which onResume also calls with an empty payload after a pause. Image uploads go through
 * pickFile and onActivityResult, and a loginSuccess EventBus message reloads the page with the new
 * token.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.ScoreSignBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.LoadingView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.core.common.launch.LaunchGuard;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.ui.activity.LoginLauncher;
import app.shared.core.ui.widget.ErrorTipView;
import app.call.core.util.ActivityStack;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.core.common.util.MarketUtil;
import app.call.core.util.ToastUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import app.call.core.util.ShareManager;

/**
 * Description: 金币任务
 */
@Route(path = "/webview/task")
public class TaskWebViewActivity extends BaseActivity {
    /**
     * Intent extra keys read by initParms and written by both startSelf overloads and by the
     * goShopList handler.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.web_view)
    public BridgeWebView webView;

    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.top_view)
    public RelativeLayout topView;

    /**
     * Pending upload callbacks from the WebView: mUploadMessage comes from the openFileChooser
     * overloads and mUploadMessageArray from onShowFileChooser. onActivityResult answers whichever
     * one is set and then clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageArray;
    public String mUrl;
    public String title;
    /**
     * Set in onPause and cleared in onResume, so the page's score info is refreshed only when the
     * screen returns after a pause, not on the first resume.
     */
    public boolean hasStop;

    public ErrorTipView mErrorTipView = ErrorTipView.create();
    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;
    /**
     * Retry action for the network-error and general error views. loadData checks connectivity
     * again and shows a toast instead of loading if the device is still offline.
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    // Orders the params by key and signs their values (except "sign") with the app key
    private String getCommonParams(String params) {
        StringBuilder signData = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, so values are
        // concatenated in the same order whatever order the page sent them.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        Map map = new Gson().fromJson(params, Map.class);
        Set set = map.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            treeMap.put(key, map.get(key));
        }
        StringBuilder doSignData = new StringBuilder();
        it = treeMap.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (!key.equals("sign") && treeMap.get(key) != null) {
                Object value = treeMap.get(key);
                // Gson reads every JSON number as a Double, so whole numbers are turned back into
                // longs. For example, {"b":2,"a":"x","sign":"s"} is ordered a, b, sign, "sign" is
                // skipped, and the data to sign becomes "x2". A value of 2.5 stays "2.5", null
                // values are left out, and keys never take part.
                if (value instanceof Double && ((Double) value) % 1 == 0) {
                    value = ((Double) value).longValue();
                }
                doSignData.append(value);
            }
        }
        // The app key is always appended last. The returned string holds only CommonUtil.getSign's
        // output, and for "{}" only the key itself is signed.
        doSignData.append(AppConfig.SIGN_KEY);
        String sign = CommonUtil.getSign(doSignData.toString());
        signData.append(sign);
        return signData.toString();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_new_webview;
    }

    @Override
    public void initParms(Bundle parms) {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to false. Only the boolean startSelf overload sets this extra. Registering here
        // pairs with unregisterEventBus in onDestroy and is needed for onMessageEvent to receive
        // loginSuccess.
        isHideTop=getIntent().getBooleanExtra(IS_HIDE,false);
        registerEventBus(this);
    }

    public boolean isHideTop = false;

    @Override
    public void initView(View view) {
        // The boolean startSelf overload never sets a title, so in that case the layout's default
        // text stays.
        if (!TextUtils.isEmpty(title)) {
            mTopBarTitle.setText(title);
        }
        if (isHideTop) {
            topView.setVisibility(View.GONE);
        }

        // When offline at start, error type 1 shows the network-error view. Its retry listener
        // calls loadData, so the WebView is not configured until then.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            showErrorTip(1);
            return;
        }
        loadData();
    }

    /**
     * Request code for the image picker. onActivityResult ignores results carrying any other code.
     */
    public int RESULT_CODE = 10;

    private void loadData() {
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(this, "请检查网络");
            return;
        }
        // The loading view shown here is hidden either when the page title arrives or when
        // progress reaches 100.
        setLoadingState(true);
        // A color of 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Scripts in file URLs may not reach other origins or other files, while the WebView
        // itself may still load file content.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // Older WebView versions call these openFileChooser overloads by name rather than as
            // overrides. All three store the single-Uri callback and open the image picker,
            // ignoring the accept type and capture hints.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app owns filePathCallback and will
                // answer it. onActivityResult does so with the picked Uri or null.
                mUploadMessageArray = filePathCallback;
                pickFile();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setLoadingState(false);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    setLoadingState(false);
                }
            }
        });
        // Remote debugging of page content is on only when AppConfig.DEBUG is true. The API check
        // is needed because the call exists only from KitKat on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images, that
            // would otherwise be blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Offline at this point returns before loadUrl and before any bridge handler is
        // registered. The page then gets none of them until loadData runs again.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            return;
        }
        webView.loadUrl(mUrl);

        webView.setDefaultHandler(new DefaultHandler());
        // Each registerHandler binds a name that page script calls through the bridge, where data
        // is the string the page sent and function replies to it. Among these handlers only sign
        // and jsGetDeviceInfo reply.
        webView.registerHandler("shareVideoAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Finishes this screen, then opens MainActivity with a fixed code. The
                // shareThemeAchieveGold handler differs only in the code it passes.
                finish();
                MainActivity.startActivity(webView.getContext(), 135);
            }
        });

        webView.registerHandler("shareThemeAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                MainActivity.startActivity(webView.getContext(), 150);
            }
        });
        webView.registerHandler("lookAdAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                initAd();
            }
        });

        webView.registerHandler("inviteWeixinFriendAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Sends an invite share to WeChat with this activity as host. The QQ handler below
                // does the same for QQ.
                ShareManager.getInstance().shareInvite(SHARE_MEDIA.WEIXIN, TaskWebViewActivity.this);
            }
        });

        webView.registerHandler("inviteQQFriendAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                ShareManager.getInstance().shareInvite(SHARE_MEDIA.QQ, TaskWebViewActivity.this);
            }
        });

        webView.registerHandler("goodAppraiseAchieveGold", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the app-store page and reports the "comment" task. The commentRewarded
                // flag makes the next onResume show a one-time thank-you toast.
                MarketUtil.goToMarket(BaseApp.getContext());
                AppInfoUtil.completeTask("comment", TaskWebViewActivity.this);
                AppConfig.commentRewarded=true;
            }
        });

        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoginLauncher.start(TaskWebViewActivity.this);
            }
        });

        webView.registerHandler("skipToCommonProblem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens another instance of this activity on the H5 help page with its own title.
                startSelf(TaskWebViewActivity.this, AppConfig.H5_HOST + "/cs_q.html", "没有视频？");
            }
        });
        webView.registerHandler("feedSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                // The toast uses the application context, so it still shows after this activity
                // has been finished.
                ToastUtil.showLongToast(BaseApp.getContext(),"感谢反馈，我们会尽快联系您！");

            }
        });

        webView.registerHandler("updateScore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // For example, data "120" sets the score to 120. Text such as "12.5" throws inside
                // the try and is ignored, yet getScoreSuccess is still posted. Empty data does
                // neither.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        UserManager.getInstance().setScore(Integer.valueOf(data));
                    } catch (Exception e) {
                    }
                    EventBus.getDefault().post("getScoreSuccess");
                }
            }
        });

        webView.registerHandler("singninToshowAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Expects JSON such as {"score":"30","desc":"..."}, and getString also
                        // accepts a numeric score. A missing key or a non-integer score is caught
                        // and logged, and no dialog opens.
                        JSONObject jsonObject = new JSONObject(data);
                        int score = Integer.valueOf(jsonObject.getString("score"));
                        String desc = jsonObject.getString("desc");
                        SignInAdDialogActivity.startActivity(TaskWebViewActivity.this, score, desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.registerHandler("wallet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Finishes every other activity but the current one, then opens the wallet page in
                // a new instance with the top bar hidden. The query carries the token, version
                // code, device id and current time, so each URL differs.
                ActivityStack.getInstance().finishOthers(BaseActivity.getCurrentActivity());
                String url=AppConfig.WALLET_URL + "?token=" + UserManager.getInstance().getToken() +
                        "&verCode=" + String.valueOf(AppInfoUtil.getVersionCode())+"&deviceId="+CommonUtil.getDeviceId()
                        + "&time=" +
                        System.currentTimeMillis();
                startSelf(TaskWebViewActivity.this, url, true);

            }
        });
        webView.registerHandler("walletFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // walletFinish and prizeFinish both just close this screen.
                finish();
            }
        });

        webView.registerHandler("prizeFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        webView.registerHandler("goShopList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replaces this screen with a fresh instance on the shop URL. The token is
                // appended directly to AppConfig.SHOP_URL, as onMessageEvent also does when mUrl
                // is empty. Starting from the application context requires FLAG_ACTIVITY_NEW_TASK,
                // and CLEAR_TOP plus finish leaves only the new instance.
                ActivityStack.getInstance().finishOthers(TaskWebViewActivity.class);
                Intent intent = new Intent(BaseApp.getContext(), TaskWebViewActivity.class);
                String url=AppConfig.SHOP_URL + UserManager.getInstance().getToken() +"&time=" +
                        System.currentTimeMillis()+"&verCode=" + String.valueOf(AppInfoUtil.getVersionCode());
                intent.putExtra(EXTRA_URL, url);
                intent.putExtra(EXTRA_TITLE, "做任务赚金币");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseApp.getContext().startActivity(intent);
                finish();
            }
        });
        webView.registerHandler("sign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // The page receives only the signature string. Empty data gets no reply at
                    // all.
                    String params = getCommonParams(data);
                    function.onCallBack(params);
                }
            }
        });

        webView.registerHandler("jsGetDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with a JSON object holding the device model and app version name under
                // AppInfoUtil's keys. If a put fails, the exception is logged and no reply is
                // sent.
                JSONObject result = new JSONObject();
                try {
                    result.put(AppInfoUtil.KEY_DEVICE_MODEL, CommonUtil.getDeviceModel());
                    result.put(AppInfoUtil.KEY_VERSION_NAME, BaseApp.getVersionName());
                    function.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        webView.registerHandler("goCheckAuthority", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RepairToolActivity.startActivity(TaskWebViewActivity.this, "修复工具");
            }
        });

    }



    private void initAd() {
    }

    private void loadAd(String unitId, int type) {

    }

    private void adShowInView(String adUnit) {

        EventTracker.trackEvent("ad", "a2", "", "", "", adUnit);
    }

    @Override
    public void doBusiness(Context mContext) {
        getScoreSignInfo();
    }


    private void getScoreSignInfo() {
        // In debug builds the channel sent is fixed, otherwise CommonUtil.getChannel reads it with
        // the "channel_" prefix. Only code 200 with non-null data updates the page: the payload is
        // decrypted, parsed into ScoreSignBean and serialized back to JSON. Failures are ignored,
        // and the page keeps what it had.
        ApiClient.getInstance().getScoreSignInfo(AppInfoUtil.getVersionCode(), AppConfig.DEBUG ? "huawei" : CommonUtil.getChannel(this, "channel_"))
                .enqueue(new ResponseCallback<ResponseDate<ScoreSignBean>>() {
                    @Override
                    public void onSuccess(Call<ResponseDate<ScoreSignBean>> call, ResponseDate<ScoreSignBean> response) {
                        if (response != null && 200 == response.getCode() && null != response.getData()) {
                            ScoreSignBean scoreSignBean = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<ScoreSignBean>() {
                            }.getType());
                            updatePage(new Gson().toJson(scoreSignBean));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDate<ScoreSignBean>> call, Object error) {

                    }
                });
    }

    private void updatePage(String data) {
        // The view binding's unbind sets webView to null, and the check keeps a late network
        // callback from calling into it. The page's reply is ignored.
        if(webView!=null){
            webView.callHandler("updateUserScoreInfoCall", data,  new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }

    }
    public void pickFile() {
        // Only images are offered. The result comes back to onActivityResult under RESULT_CODE.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RESULT_CODE) {
            // Neither callback is pending, so there is nothing to answer.
            if (null == mUploadMessage && null == mUploadMessageArray) {
                return;
            }
            // A cancelled pick or a missing intent sends null so the page learns the pick ended.
            // Clearing the field keeps a callback from being answered twice.
            if (mUploadMessage != null && mUploadMessageArray == null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadMessage == null && mUploadMessageArray != null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    // The array form wraps the single picked Uri, and a cancelled pick sends null
                    // instead of an empty array.
                    mUploadMessageArray.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains(AppConfig.WALLET_URL) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_close})
    public void onViewClicked(View view) {
        // btn_close is the only id bound to this method.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置loading页面显示
     *
     * @param loading
     */
    public void setLoadingState(boolean loading) {
        // The null check covers calls from WebView callbacks after the bindings have been cleared.
        if (mLoadingView != null) {
            if (!loading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    /**
     * 设置错误页面显示
     */
    public void showErrorTip(int errorType) {
        if (mTipContainView != null && mErrorTipView != null) {
            // Type 1 is the network error and 3 the general error, both with retry, and 2 is the
            // empty view without retry. Any other value does nothing.
            switch (errorType) {
                case 1:
                    mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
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

    public static void startSelf(Context context, String url, String title) {
        // If LaunchGuard refuses, nothing starts and the caller is not told. Activities are
        // ContextThemeWrapper instances, so NEW_TASK is added only for other contexts, such as the
        // application context.
        if (!LaunchGuard.isAllowed()) {
            return;
        }
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final String IS_HIDE = "is_hide";

    /**
     * This overload sets the hide flag but no title, so the top bar keeps the layout's default
     * text.
     */
    public static void startSelf(Context context, String url, boolean isHide) {
        if (!LaunchGuard.isAllowed()) {
            return;
        }
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(IS_HIDE, isHide);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        // Other actions are ignored. For example, mUrl "...?token=abc&time=1" with new token "t9"
        // becomes "...?token=t9&time=1", and a URL without "token=" is left unchanged.
        // ThreadMode.MAIN keeps loadUrl on the UI thread.
        if (action.equals("loginSuccess")) {
            String token = UserManager.getInstance().getToken();
            mUrl = TextUtils.isEmpty(mUrl) ? AppConfig.SHOP_URL + token : mUrl.replaceFirst("token=[^&]*", "token=" + token);
            if (webView != null) {
                webView.loadUrl(mUrl);
            }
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
        if(hasStop){
            hasStop=false;
            // Pushes an empty payload to the page's updateUserScoreInfoCall handler on every
            // return after a pause.
            updatePage("");
        }
        // A one-shot flag set by goodAppraiseAchieveGold, cleared here so the toast shows once.
        if (AppConfig.commentRewarded) {
            AppConfig.commentRewarded=false;
            ToastUtil.showTimedToast(BaseApp.getContext(),"感谢支持",60);
        }
    }

}
