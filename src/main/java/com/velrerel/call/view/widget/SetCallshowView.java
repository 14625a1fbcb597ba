/*
 * Custom RelativeLayout that inflates a dialog layout into itself with three clickable items
 * (close, keep system ring and use video ring) and forwards each click to an
 * OnCallshowClickListener. Construction inflates the layout and binds the views through
 * ButterKnife. Detaching from the window unbinds and drops the Unbinder, and reattaching binds
 * again, so the views and click handlers are live only while bound. The listener is optional: with
 * none set, clicks do nothing.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quatatec.ailaidian.R;

/**
 *
 * 视频变彩铃的插屏
 */
public class SetCallshowView extends RelativeLayout {


    @BindView(R.id.iv_close)
    public ImageView mCloseBtn;
    @BindView(R.id.use_video_ring)
    public LinearLayout mUseVideoRing;
    @BindView(R.id.keep_system_ring)
    public LinearLayout mKeepSystemRing;
    public Context context;
    /**
     * Null whenever bindings are cleared. The attach and detach hooks test it so they never bind
     * twice or unbind twice, since the generated unbind() throws on a second call.
     */
    public Unbinder unbinder;
    public OnCallshowClickListener clickListener;

    public SetCallshowView(Context context) {
        this(context, null);
    }

    private void inflateLayout() {
        // attachToRoot true adds the inflated children directly under this layout, so binding
        // against this view finds them.
        LayoutInflater.from(context).inflate(R.layout.dialog_set_callshow, this, true);
        bindViews();
    }

    public void bindViews() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a view that is detached and then attached again, because onDetachedFromWindow
        // released the binding made in the constructor.
        if (unbinder == null) {
            bindViews();
        }
    }

    @OnClick({R.id.iv_close, R.id.keep_system_ring, R.id.use_video_ring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (clickListener != null)
                    clickListener.onClose();

                break;
            case R.id.keep_system_ring://保持系统铃声
                if (clickListener != null)
                    clickListener.onKeepSystemRingClick();

                break;
            case R.id.use_video_ring://使用视频彩铃
                if (clickListener != null)
                    clickListener.onUseVideoRingClick();

                break;
        }
    }


    public interface OnCallshowClickListener {
        /**
         * 点击“关闭”
         */
        void onClose();

        void onKeepSystemRingClick();

        void onUseVideoRingClick();

    }


    /**
     * Overloads View.setOnClickListener rather than overriding it. It takes the dialog's own
     * listener type, so passing a View.OnClickListener calls the framework method instead.
     */
    public void setOnClickListener(OnCallshowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SetCallshowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance is inflated and bound on creation. context is
     * stored first because inflateLayout reads it.
     */
    public SetCallshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }
}
