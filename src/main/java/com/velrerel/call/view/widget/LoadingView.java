package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;

import app.call.core.util.ViewUtils;

/**
 * 加载控件
 */
public class LoadingView extends LinearLayout {

    public Context context;
    public TextView tipView;
    public LinearLayout loadingLayout;
    public LottieAnimationView animView;
    public LinearLayout containerLayout;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the views of layout_loading become children of this view and
        // bindViews can find them from here.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        bindViews();
    }

    public void bindViews() {
        this.loadingLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_loading);
        this.tipView = (TextView) ViewUtils.findView(this, R.id.loading_tip);
        this.containerLayout = (LinearLayout) ViewUtils.findView(this,R.id.ll_container);
        this.animView = (LottieAnimationView) ViewUtils.findView(this, R.id.loading_anim);
    }

    /**
     * Visibility changes only when ll_loading was found, but the animation still starts whenever
     * loading_anim exists.
     */
    public void show() {
        if (loadingLayout != null) {
            this.setVisibility(View.VISIBLE);
        }

        if (animView != null) animView.playAnimation();
    }

    public void hide() {
        if (loadingLayout != null) {
            this.setVisibility(View.GONE);
        }

        if (animView != null) animView.cancelAnimation();
    }

    /**
     * resID must name a drawable resource, and ll_container must be present in layout_loading.
     */
    public void setBackGround(int resID){
        containerLayout.setBackground(getResources().getDrawable(resID));
    }
}
