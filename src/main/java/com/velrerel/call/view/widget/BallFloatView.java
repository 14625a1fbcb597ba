/*
 * A floating ball layout holding a phone icon and an optional call-time label. setCallTime shows
 * the label and shrinks the icon to 20dp when given text, and hides the label and enlarges the
 * icon to 30dp when given null or empty text. The label's typeface is set once, when the views are
 * looked up.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.DensityUtil;

public class BallFloatView extends RelativeLayout {

    public Context context;
    public TextView callTimeView;
    public ImageView phoneIcon;
    public LinearLayout.LayoutParams iconParams;

    public BallFloatView(Context context) {
        this(context, null);
    }

    public BallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        // With a non-null root and no attach flag, the inflated layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.view_ball_float, this);
        bindViews();
    }

    private void bindViews() {
        callTimeView = findViewById(R.id.call_time);
        phoneIcon = findViewById(R.id.phone_icon);
        callTimeView.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
        // The cast assumes the icon's parent in the layout is a LinearLayout; the kept reference
        // lets setCallTime resize the icon in place.
        iconParams = (LinearLayout.LayoutParams) phoneIcon.getLayoutParams();
    }

    /**
     * 设置通话时间
     */
    public void setCallTime(String time) {
        if (callTimeView != null) {
            if (!TextUtils.isEmpty(time)) {
                callTimeView.setVisibility(VISIBLE);
                callTimeView.setText(time);
                if (iconParams != null) {
                    iconParams.width = DensityUtil.dipToPx(BaseApp.getContext(), 20);
                }
                iconParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 20);
            } else {
                callTimeView.setVisibility(GONE);
                if (iconParams != null) {
                    iconParams.width = DensityUtil.dipToPx(BaseApp.getContext(), 30);
                }
                iconParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 30);
            }
        }
    }
}
