/*
 * Shows a web page in a BaseBrowserFragment under a TitleBar, reading the page address from the
 * "extra_url" intent extra and optional JSON settings from "extra_scheme_params". initViews builds
 * the fragment, wires the title-bar buttons through setupTitleBar and routes page-title changes to
 * updateTitle. Each later read of a setting parses the schemeParams string again with
 * CommonUtil.toBundle. The two right-side controls call the page function openNative through
 * JavaScript, the left arrow either steps back in web history or closes the activity, and the
 * system back key is offered to the fragment first.
 */
package com.quatatec.zuilaidian.common.scheme;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quatatec.ailaidian.R;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.base.BaseBrowserFragment;
import com.quatatec.zuilaidian.common.listener.SafeClickListener;
import app.call.core.util.CommonUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.utils.DeviceType;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;
import com.quatatec.zuilaidian.widget.titlebar.TitleBar;

/**
 * Hosts a BaseBrowserFragment for the "extra_url" extra. The title bar's back behaviour, right
 * button text and title text can be changed by the scheme parameters (JSON, "extra_scheme_params").
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Page address from the intent, passed once to the fragment in initViews.
     */
    private String url;

    /**
     * Raw JSON string kept unparsed; when it is null or empty, every title-bar setting keeps its
     * default behaviour.
     */
    private String schemeParams;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private BaseBrowserFragment fragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Only when DeviceType reports 2 is the title bar pushed down by the status bar height and
        // the status bar made transparent, so the bar is not drawn under it.
        if (DeviceType.getDeviceType() == 2) {
            ((LinearLayout.LayoutParams) mTitleBar.getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(this);
            StatusBarHelper.setStatusBarTransparent(this, true, true);
        }
    }

    @Override
    public void inject(ActivityComponent event) {

    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("extra_url");
        schemeParams = getIntent().getStringExtra("extra_scheme_params");
        // setupTitleBar runs before the fragment is committed, so its click handlers fetch the
        // WebView at click time rather than now, when it may not exist yet.
        fragment = BaseBrowserFragment.newInstance(url);
        setupTitleBar(fragment);
        fragment.setTitleListener(new BaseBrowserFragment.WebContentTitleListener() {
            @Override
            public void webTitle(String title) {
                onWebTitleChanged(title);
            }
        });
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of it not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.browser_fragment_container, fragment).commitAllowingStateLoss();
    }


    private void onWebTitleChanged(final String title) {
        updateTitle(title);
    }

    /**
     * 设置标题栏
     *
     * @param browserFragment
     */
    private void setupTitleBar(final BaseBrowserFragment browserFragment) {
        // Runs the page's openNative function; nothing happens if the fragment has no WebView yet.
        mTitleBar.getRightTextView().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final WebView webView = browserFragment.getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:(function() { openNative()})()");
                }
            }
        });
        mTitleBar.getLeftImageView().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                try {
                    final WebView webView = browserFragment.getWebView();
                    // Steps back in web history only if the view can go back and the scheme params
                    // hold "can_go_back" equal to "1"; every other case, a parse exception
                    // included, closes the activity. Example: {"can_go_back":"1"} with history
                    // goes back, {} with history closes.
                    if (webView != null && webView.canGoBack()) {
                        if (!TextUtils.isEmpty(schemeParams)) {
                            String string = CommonUtil.toBundle(schemeParams).getString("can_go_back");
                            if (TextUtils.equals("1", string)) {
                                webView.goBack();
                            } else {
                                BrowserActivity.this.finish();
                            }

                        } else {
                            BrowserActivity.this.finish();
                        }
                    } else {
                        BrowserActivity.this.finish();
                    }
                } catch (Exception e) {
                    BrowserActivity.this.finish();
                }

            }
        });
        // Same action as the right text view, so either control triggers openNative.
        mTitleBar.getRightImageView().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                final WebView webView = browserFragment.getWebView();
                if (webView != null) {
                    webView.loadUrl("javascript:(function() { openNative()})()");
                }
            }
        });
        //设置右侧标题
        if (!TextUtils.isEmpty(schemeParams)) {
            // A non-empty "right_btn_title" replaces the right action text; otherwise the text
            // from the layout stays.
            String rightTitle = CommonUtil.toBundle(schemeParams).getString("right_btn_title");
            if (!TextUtils.isEmpty(rightTitle)) {
                mTitleBar.setRightActionText(rightTitle);
            }
        }
    }

    /**
     * 更新标题
     *
     * @param title
     */
    private void updateTitle(String title) {
        // Guards against a title callback arriving while the bound view is null.
        if (mTitleBar == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(schemeParams)) {
                // A non-empty "special_title" wins over every page title, so the bar keeps that
                // text as pages change; a parse failure falls back to the page title.
                String specialTitle = CommonUtil.toBundle(schemeParams).getString("special_title");
                if (!TextUtils.isEmpty(specialTitle)) {
                    mTitleBar.setTitle(specialTitle);
                    return;
                }
                mTitleBar.setTitle(title);
            } else {
                mTitleBar.setTitle(title);
            }
        } catch (Exception e) {
            mTitleBar.setTitle(title);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first; the activity's default back handling runs only
        // when handleBackPressed returns false.
        if (!fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

}
