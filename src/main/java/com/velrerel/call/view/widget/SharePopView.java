/*
 * Share panel that inflates its layout into itself and routes taps on a close button and five
 * share targets to an OnSharePopClickListener. Each share tap first asks CommonUtil whether the
 * needed app is installed. If it is, the matching listener method is called; otherwise a short
 * toast is shown and the listener is not called. One install check gates two buttons, a second
 * gates two more, and a third gates the last. Bindings are created in the constructor, released in
 * onDetachedFromWindow and recreated on the next attach, with a null unbinder marking the released
 * state.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;

/**
 * 分享弹出视图
 */
public class SharePopView extends RelativeLayout {

    /**
     * Only the close button is kept as a field. The share items are reached only through the view
     * id that onViewClicked receives.
     */
    @BindView(R.id.iv_close)
    public ImageView mCloseBtn;
    public Context context;
    public Unbinder unbinder;
    public OnSharePopClickListener clickListener;

    public SharePopView(Context context) {
        this(context, null);
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.dialog_share_popview, this, true);
        bindViews();
    }

    public void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds after a detach and attach cycle, since detaching released the binding made in
        // the constructor.
        if (unbinder == null) {
            bindViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_wx_share, R.id.tv_pyq_share, R.id.tv_qq_share, R.id.tv_zone_share,R.id.tv_douyin_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (clickListener != null)
                    clickListener.onClose();
                break;
            case R.id.tv_wx_share:
                // The install check runs before the listener test, so a missing app still produces
                // a toast even when no listener is set.
                if(CommonUtil.isWechatInstalled(context)) {
                    if (clickListener != null)
                        clickListener.onWxShareClick();
                }else{
                    Toast.makeText(context, "请前往应用商城安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_pyq_share:
                if(CommonUtil.isWechatInstalled(context)) {
                    if (clickListener != null)
                        clickListener.onPyqShareClick();
                }else{
                    Toast.makeText(context, "请前往应用商城安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_qq_share:
                if(CommonUtil.isQqInstalled(context)) {
                    if (clickListener != null)
                        clickListener.onQqShareClick();
                }else{
                    Toast.makeText(context, "请前往应用商城安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_zone_share:
                if(CommonUtil.isQqInstalled(context)) {
                    if (clickListener != null)
                        clickListener.onZoneShareClick();
                }else{
                    Toast.makeText(context, "请前往应用商城安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_douyin_share:
                if (CommonUtil.isDouyinInstalled(context)) {
                    if (clickListener != null)
                        clickListener.onDouyinShareClick();
                }else{
                    Toast.makeText(context,"请先安装抖音再分享哦",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public interface OnSharePopClickListener {
        void onClose();

        void onWxShareClick();

        void onPyqShareClick();

        void onQqShareClick();

        void onZoneShareClick();

        void onDouyinShareClick();
    }


    /**
     * Overloads View.setOnClickListener with the panel's own listener type. A View.OnClickListener
     * argument goes to the framework method instead and does not affect these callbacks.
     */
    public void setOnClickListener(OnSharePopClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SharePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before inflateLayout uses it for inflation, and reused later for the install
        // checks and toasts.
        this.context = context;
        inflateLayout();
    }
}
