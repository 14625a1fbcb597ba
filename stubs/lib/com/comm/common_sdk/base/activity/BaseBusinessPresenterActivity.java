// Stand-in for the in-house common SDK (com.comm.common_sdk.base.activity.BaseBusinessPresenterActivity):
// an MVPArms screen of a business module, with its presenter injected by setupActivityComponent.
package com.comm.common_sdk.base.activity;

import com.jess.arms.base.BaseActivity;

import javax.inject.Inject;

public abstract class BaseBusinessPresenterActivity<P> extends BaseActivity {

    @Inject
    public P mPresenter;
}
