package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrerel.accessibility.PermissionType;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;

/**
 * Full-screen dim mask with a clear band the width of the screen between top and bottom. An icon
 * sits just above the band, and tapping the content calls the listener.
 */
public class FloatTipView extends RelativeLayout {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public ActionClickListener actionListener;
    public Paint maskPaint;// 绘制形状的画笔
    public Path maskPath = new Path();
    public Context context;
    public RelativeLayout contentView;
    public ImageView positionIcon;

    public FloatTipView(Context context) {
        super(context);
    }

    public FloatTipView(Context context, int type, int y0, int y1) {
        this(context);
        this.context = context;
        // The band is padded around y0..y1. For example, with y0 500 and y1 600, the self-startup
        // type gives 490..660 and other types give 472..628.
        if (type == PermissionType.TYPE_SELF_STARTUP.getValue()){
            // 顶部上移10像素
            this.top = y0 - 10;
            // 底部下移60像素
            this.bottom = y1 + 60;
        }else {
            this.top = y0 - 28;
            this.bottom = y1 + 28;
        }
        this.left = 0;
        this.right = DensityUtil.getScreenWidth(BaseApp.getContext());
        setWillNotDraw(false);// 否则ondraw无效
        // This must follow the top assignment, because initViews uses top to place the icon.
        setupView();
    }

    private void setupView() {
        // The mask colour is ARGB with alpha 0xaa, which is 170 of 255, about two thirds opaque.
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);// 抗锯齿
        // 透明背景色
        maskPaint.setColor(0xaa000000);
        // 加载提示布局
        LayoutInflater.from(context).inflate(R.layout.view_float_tip, this);
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.content_view);
        positionIcon = findViewById(R.id.float_tips_position);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null){
                    actionListener.onActionClick();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) positionIcon.getLayoutParams();
        String text = "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom;

        // A top margin of top minus the icon height puts the icon's bottom edge on the band's top
        // edge, 30 px from the right.
        layoutParams.setMargins(0, top - layoutParams.height, 30, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 定义图片的对齐样式
        positionIcon.setLayoutParams(layoutParams);
        positionIcon.setVisibility(VISIBLE);
    }

    public RectF getViewLocation() {
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = right;
        rectF.bottom = bottom;
        return rectF;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 整个视图铺上遮罩，挖空提示区域
        maskPath.reset();
        // The outer rect is counter-clockwise and the band clockwise, so under the default winding
        // fill they cancel and the band is left undrawn.
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        RectRegion rectR = new RectRegion(getViewLocation());
        maskPath.addRect(rectR.rect, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        // This recolours the mask instead of the view background. It does not redraw by itself.
        maskPaint.setColor(color);
    }

    public void setOnActionClickListener(ActionClickListener listener){
        this.actionListener = listener;
    }

    public interface ActionClickListener {
        void onActionClick();
    }
}
