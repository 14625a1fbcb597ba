/*
 * ARouter-registered native ad service that creates one AdNativeView and forwards later calls to
 * it. initView must run first because it stores the view in mView; setYlhRootView and bindView
 * silently do nothing while mView is null. bindView passes the listener before the model, then
 * writes the view back onto the model.
 */
package com.quatatec.unitionad.uikit.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatatec.unitionad.uikit.view.AdNativeView;
import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.provider.AdNativeService;
import com.quatatec.unitionadbase.widget.AdBaseView;

@Route(path = "/uikit_module/schedule", name = "广告样式调度器")
public class AdNativeServiceImpl implements AdNativeService {

    public AdBaseView mView = null;

    @Override
    public void init(Context context) {

    }

    @Override
    public AdBaseView initView(Context context) {
        // Each call replaces mView, so later calls act on the newest view only.
        mView = new AdNativeView(context);
        return mView;
    }

    @Override
    public void setYlhRootView(ViewGroup viewGroup) {
        if (mView != null) {
            mView.setYlhRootView(viewGroup);
        }
    }

    @Override
    public void bindView(AdInfoModel adInfoModel, AdCallbackListener listener) {
        if (mView != null) {
            mView.setAdCallbackListener(listener);
            mView.bindView(adInfoModel);
            adInfoModel.view = mView;
        }
    }
}
