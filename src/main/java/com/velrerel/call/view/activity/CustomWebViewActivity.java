/*
 * Shows a web page in a WebView, with a title bar, a loading spinner and an error view, and lets
 * page script call into the app. startActivity packs the URL, title and back-key flag into an
 * Intent; initParms reads them back, initView configures and loads the WebView, and doBusiness
 * shows the network error view when offline. A CustomWebViewChromeClient hides the spinner, turns
 * JavaScript prompts into bridge calls and opens an image picker, whose result onActivityResult
 * hands back to the page through mUploadMessage. EventBus strings can reload the page, and
 * onDestroy detaches and destroys the WebView.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.JsInvokeJavaScope;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.shared.core.ui.widget.ErrorTipView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义WebView和跳转
 */
public class CustomWebViewActivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult tests the same value as a literal 1.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";



    @BindView(R.id.web_view)
    public WebView mWebView;

    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.btn_close2)
    public Button mCloseBtn2;

    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.loading_view)
    public LoadingView mLoadingView;
    @BindView(R.id.top_view)
    public RelativeLayout topView;

    @BindView(R.id.rl_tip_contain)
    public RelativeLayout mTipContainView;

    public String mUrl;
    public String title;
    /**
     * Intent key for the back-key flag; when absent, initParms defaults it to true.
     */
    public static final String WEBVIEW_BACK = "webview_back";
    /**web页面是否支持回退键*/
    public boolean isWebViewBack = true;
    /**
     * True when the URL contains the text hidetop=true; it then hides the title bar, shows the
     * second close button and makes the status bar transparent.
     */
    public boolean isHideTop = false;

    /**
     * Pending upload callback from the page, set by the chrome client's onShowFileChooser and
     * cleared after it has received one value.
     */
    public ValueCallback<Uri[]> mUploadMessage;



    //网络错误提示View
    public ErrorTipView mErrorTipView = ErrorTipView.create();

    /**
     * webView点击刷新
     */
    public View.OnClickListener mErrorTipViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps while still offline are ignored and the error view stays up.
            if(!CommonUtil.isNetworkConnected(BaseApp.getContext())){
                return;
            }

            mErrorTipView.hideErrorTip();

            // No original URL means the first load never happened, for example because the
            // activity opened offline, so the URL is loaded fresh rather than reloaded.
            if(mWebView.getOriginalUrl() != null){
                //刷新本页面
                mWebView.reload();
            }else{
                //重新加载
                mWebView.loadUrl(mUrl);
            }

        }
    };

    /**
     * The two-argument form leaves out the back flag, so the page's history back-navigation stays
     * on.
     */
    public static void startActivity(Context context, String url, String title){
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title,boolean isWebViewBack){
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(WEBVIEW_BACK, isWebViewBack);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_custom_webview;
    }

    @Override
    public void doBusiness(Context mContext) {
        //网络错误，显示错误界面
        if(!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            setLoadingState(false);
            showErrorTip(1);
        }

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // isHideTop must already have been set by initParms from the URL, or the default status
        // bar setup stays.
        if(isHideTop){
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
        }
    }

    @Override
    public void initParms(Bundle parms) {
        mUrl = this.getIntent().getStringExtra(EXTRA_URL);
        title = this.getIntent().getStringExtra(EXTRA_TITLE);
        isWebViewBack = this.getIntent().getBooleanExtra(WEBVIEW_BACK,true);
        registerEventBus(this);
        // A null URL gives false here; initView later finishes the activity for an empty URL
        // anyway.
        isHideTop = mUrl != null && mUrl.contains("hidetop=true");
    }

    @Override
    public void initView(View view) {
        if(isHideTop){
            topView.setVisibility(View.GONE);
            mCloseBtn2.setVisibility(View.VISIBLE);
        }
        // The WebView background is made transparent for every titled page except the user
        // agreement and privacy policy titles; a null title keeps the default background.
        if(title!=null&&(!title.equals("用户协议")&&!title.equals("隐私政策"))){
            mWebView.setBackgroundColor(0);
        }
        // The spinner stays until the chrome client reports the page title or 100% progress.
        setLoadingState(true);
        if (!TextUtils.isEmpty(title)) {
            mTopBarTitle.setText(title);
        }

        //设置WebView属性
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        //设置可以访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= 21){
            // Compatibility mode lets a secure page load some insecure content, such as images,
            // instead of blocking all of it.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // Pages are always fetched from the network, not from the HTTP cache, so reload and
        // loadUrl show fresh content.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(true);
        //设置可以使用localStorage
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.setWebChromeClient(new CustomWebViewChromeClient(this, new WebChromeClient()));

        // Returning false from both overloads keeps every link inside this WebView instead of
        // passing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


        // An empty or null URL shows a toast and closes the screen; JavaScript is only enabled
        // when there is a URL to load.
        if(TextUtils.isEmpty(mUrl)){
            ToastUtil.showToast(this, "请求地址有误");
            finish();
        }else {
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Registers JsInvokeJavaScope with the bridge that onJsPrompt dispatches page prompt
            // messages to.
            com.zxy.jsbridge.JsBridge.register(JsInvokeJavaScope.class);

            //判断有网 加载url
            if(CommonUtil.isNetworkConnected(BaseApp.getContext())){
                mWebView.loadUrl(mUrl);
            }
        }


    }

    /**
     * Inner, non-static class, so each instance needs an enclosing activity. It forwards each
     * WebChromeClient callback to delegate, except onJsPrompt, which it handles itself; subclasses
     * override what they need.
     */
    public abstract class WebChromeClientWrapper extends WebChromeClient {

        public WebChromeClient delegate;
        public ValueCallback<Uri> fileCallback;

        public WebChromeClientWrapper(WebChromeClient delegate) {
            this.delegate = delegate;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            ((WebChromeClientWrapper) this.delegate).openFileChooser(uploadMsg);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return this.delegate .getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return this.delegate.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            this.delegate.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            this.delegate.onCloseWindow(window);
        }

        @Override
        @Deprecated
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            this.delegate.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog,
                                      boolean userGesture, Message resultMsg) {
            return this.delegate.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            this.delegate.onExceededDatabaseQuota(url, databaseIdentifier,
                    currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }


        @Override
        public void onGeolocationPermissionsHidePrompt() {
            this.delegate.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            this.delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            this.delegate.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            return this.delegate.onJsAlert(view, url, message, result);

        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            return this.delegate.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return this.delegate.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(final WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            // The prompt is confirmed at once and its message is passed to the bridge. Returning
            // true tells the WebView the prompt is handled, so no dialog appears and the page's
            // prompt call gets no entered text.
            result.confirm();
            com.zxy.jsbridge.JsBridge.dispatch(view, message);
            return true;
        }

        @Override
        public boolean onJsTimeout() {
            return this.delegate.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            this.delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage,
                                             long quota, WebStorage.QuotaUpdater quotaUpdater) {
            this.delegate.onReachedMaxAppCacheSize(requiredStorage, quota,
                    quotaUpdater);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            this.delegate.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            this.delegate.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            this.delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onRequestFocus(WebView view) {
            this.delegate.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            this.delegate.onShowCustomView(view, callback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            ((WebChromeClientWrapper) this.delegate).openFileChooser(uploadMsg,
                    acceptType);

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return this.delegate.onConsoleMessage(consoleMessage);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            ((WebChromeClientWrapper) this.delegate).openFileChooser(uploadMsg,
                    acceptType, capture);
        }
    }

    /**
     * Delivered on the main thread because it touches the WebView; the subscription exists from
     * initParms until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        //登录成功，重新加载链接
        if(message.equals("loginSuccess")){
            mUrl = AppConfig.MC_BASE_URL + UserManager.getInstance().getUserId();
            mWebView.loadUrl(mUrl);
        }else if(message.equals("getScoreSuccess")){
            mWebView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {

        // 请求标识
        if (requestCode == 1) {
            // Without a pending page callback there is nothing to answer.
            if (null == mUploadMessage) {
                return;
            }
            // A missing intent or any result other than OK gives a null Uri, which is passed on as
            // null so the page's file input ends empty.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            String path = result+" ";
            if(result!=null) {//检验地址非空
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            // Cleared so a later result cannot answer the same callback twice.
            mUploadMessage = null;

        }
        // A cancelled result for any request code also answers a pending callback with null; after
        // the block above has run, mUploadMessage is already null and this returns early.
        if (resultCode == Activity.RESULT_CANCELED){
            if(null == mUploadMessage){
                return;
            }
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null) {
            // The thanks toast is shown once: the shared flag is reset before showing it.
            if (AppConfig.needThanksTip) {
                AppConfig.needThanksTip = false;
                ToastUtil.showTimedToast(BaseApp.getContext(), "感谢支持", 60);
            }
            mWebView.onResume();
            // pauseTimers and resumeTimers act on all WebViews in the process, so they are paired
            // across onPause and onResume.
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            try {
                // The WebView is removed from its parent before destroy, because a WebView must be
                // detached before it is destroyed.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        mUploadMessage = null;
        unregisterEventBus(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back allowed and history present, the key steps back in the page; otherwise the
        // activity handles it as usual.
        if(isWebViewBack && keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_close, R.id.btn_close2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // The first close button steps back through page history first and only finishes
                // the activity when there is none or back is disabled.
                if(mWebView!=null&&mWebView.canGoBack()&&isWebViewBack){
                    mWebView.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.btn_close2:
                // The second close button, shown only on pages with the top bar hidden, always
                // finishes.
                finish();
                break;
        }
    }

    /**
     * Reloads only when the WebView is still bound.
     */
    public void refreshView() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**显示和隐藏加载动画*/
    public void setLoadingState(boolean state) {
        // Null-guarded because the binding can clear mLoadingView before late WebView callbacks
        // arrive.
        if(mLoadingView != null){
            if(!state){
                mLoadingView.hide();
            }else{
                mLoadingView.show();
            }
        }
    }

    /**隐藏和显示错误界面*/
    public void showErrorTip(int code){
        // Without a container or error view it falls back to a network-error toast for any code.
        if(mTipContainView == null || mErrorTipView == null){
            ToastUtil.showToast(BaseApp.getContext(), BaseApp.getContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // Code 1 shows the network error view and code 3 the general error view, both with the
        // retry listener; code 2 shows the empty view with no retry; other codes do nothing.
        switch (code){
            case 1:
                mErrorTipView.showNetworkErrorView(mTipContainView, mErrorTipViewListener);
                break;
            case 3:
                mErrorTipView.showErrorView(mTipContainView, mErrorTipViewListener);
                break;
            case 2:
                mErrorTipView.showEmptyView(mTipContainView);
                break;
        }
    }

}
