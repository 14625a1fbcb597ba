// Stand-in for the maker's MVP framework com.agile.frame (mvp.base.BasePresenter): a presenter holding
// its model (mModel) and view (mRootView); when the view has a lifecycle, the presenter observes it,
// so @OnLifecycleEvent methods of a subclass run.
package com.agile.frame.mvp.base;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class BasePresenter<M, V> implements LifecycleObserver {

    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        if (rootView instanceof LifecycleOwner) {
            ((LifecycleOwner) rootView).getLifecycle().addObserver(this);
        }
    }
}
