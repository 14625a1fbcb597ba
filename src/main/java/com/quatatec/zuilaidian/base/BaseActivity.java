package com.quatatec.zuilaidian.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.ui.main.presenter.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the zuilaidian screens. onCreate sets the layout from getLayoutId(), binds the views,
 * lets the screen take its presenter from the ActivityComponent (inject), then runs
 * initStatusBar(), initViews() and initEvents().
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P mPresenter;
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    public abstract void inject(ActivityComponent activityComponent);

    protected abstract void initViews();

    public void initEvents() {
    }

    /** Default status bar; screens adjust it after calling super. */
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        inject(new ActivityComponent());
        initStatusBar();
        initViews();
        initEvents();
    }

    /** Called by the ActivityComponent: the presenter of this screen, attached to it as its view. */
    @SuppressWarnings("unchecked")
    public void setPresenter(P presenter) {
        mPresenter = presenter;
        presenter.attachView(this);
    }

    /** Opens the screen registered under this router path, with the extras. */
    public void startPage(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
