package com.velrerel.call.manager.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.call.core.util.ActivityStack;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.Call;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initParms(extras),
 * setContentView(bindLayout(), an empty frame for 0), ButterKnife binding, the immersion bar, initView(root view),
 * doBusiness(this). Requests added to NetRequestCallList are cancelled in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by exitApp: the next start must go through the splash screen again.
     */
    public static boolean isStartSplashActivity = false;

    public List<Call> NetRequestCallList = new ArrayList<>();
    public ImmersionBar mImmersionBar;
    public Context mContext;
    public View mContextView;
    private Unbinder mUnbinder;

    public abstract int bindLayout();

    public abstract void initParms(Bundle parms);

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initParms(getIntent().getExtras());
        mContextView = bindLayout() == 0 ? new FrameLayout(this) : LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        mUnbinder = ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initView(mContextView);
        doBusiness(this);
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Creates mImmersionBar and applies the default bar. Subclasses change mImmersionBar and call
     * init() again.
     */
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDestroy() {
        for (Call call : NetRequestCallList) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        NetRequestCallList.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * The most recently created activity that is still alive.
     */
    public static Activity getCurrentActivity() {
        return ActivityStack.getInstance().currentActivity();
    }

    /**
     * Closes every screen; a later launch starts over at the splash screen.
     */
    public static void exitApp() {
        isStartSplashActivity = true;
        ActivityStack.getInstance().finishAll();
    }
}
