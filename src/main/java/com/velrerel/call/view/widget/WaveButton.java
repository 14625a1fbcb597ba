/*
 * Draws an endless ripple of concentric circles spreading from the center of a fixed 120dp square,
 * with a drawable centered on top. The constructor reads style attributes, and init builds the
 * paint and the first circle from them. onMeasure fixes the size and the drawable bounds, and
 * onDraw grows, fades and removes circles, then invalidates to draw the next frame. onDraw depends
 * on the width, height and bounds set in onMeasure.
 */
package com.velrerel.call.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatatec.ailaidian.R;

import app.call.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveButton extends View {

    public Context context;
    public int radius;
    public int color;
    public int speed;
    public int spacing;
    public float width;
    public float height;
    public boolean fill;
    public boolean fade;
    public Rect bounds;
    public List<WaveCircle> waves;
    public Paint paint;
    public int drawWidth;
    public int drawHeight;
    public Drawable backgroundDrawable;

    public WaveButton(Context context) {
        this(context, null);
    }

    public WaveButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in mWaveButton. The defaults are a speed of 1 px per
        // frame, a spacing of 20dp, and filled, fading circles.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.mWaveButton);
        color = array.getColor(0,getResources().getColor(R.color.color_FF4DC869));
        speed = array.getInt(4, 1);
        spacing = array.getInt(1, 20);
        fill = array.getBoolean(3, true);
        fade = array.getBoolean(2, true);
        array.recycle();
        // Must come after the reads above, since the paint takes color and fill from them and
        // spacing is converted there.
        init();
    }

    private void init() {
        context = getContext();
        backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_call_float);
        drawWidth = DensityUtil.dipToPx(context,60);
        drawHeight = DensityUtil.dipToPx(context,60);
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtil.dipToPx(context,1));
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        waves = new ArrayList<>();
        WaveCircle circle = new WaveCircle(0, 255);
        waves.add(circle);
        // 传进来的spacing单位是dp，转换为px
        spacing = DensityUtil.dipToPx(context,spacing);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // 是控件对角线的一半
        radius = (int) (Math.sqrt(width * width + height * height)/2);
        // 遍历让循环波显示
        for (int i = 0; i < waves.size(); i++) {
            WaveCircle circle = waves.get(i);
            paint.setAlpha(circle.alpha);
            // The 1dp stroke width is subtracted from the circle's radius.
            canvas.drawCircle(width/2, height/2,circle.radius-paint.getStrokeWidth(),paint);
            // 当半径超过控件宽度的一半，就移除
            if (circle.radius>width/2){
                waves.remove(i);
                // Stepping back after removal keeps the next circle from being skipped.
                i--;
            }else {
                // 当halfWidth半径为0的时候，alpha最大值，当halfWidth半径为radius，剩下一个圆框的时候，alpha为0
                if (fade) {
                    // At density 3 the width is 360 px, so a circle of radius 90 gets 255 -
                    // 255/180*90 = 127.
                    circle.alpha = (int)(255 - (255.0 / (width / 2)) * circle.radius);
                }
                // Each surviving circle grows by speed px per frame, so at speed 1 and density 3 a
                // new one starts every 60 frames.
                circle.radius += speed;
            }
        }
        // A new circle starts once the newest one reaches spacing px.
        if (waves.size() > 0 && waves.get(waves.size()-1).radius >= spacing) {
            waves.add(new WaveCircle(0, 255));
        }
        backgroundDrawable.setBounds(bounds);
        // Drawn after the circles, so the drawable covers their middle.
        backgroundDrawable.draw(canvas);
        // 不断刷新ui，达到更新视图的目的
        invalidate();
        canvas.restore();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //宽高固定为120dp
        width = DensityUtil.dipToPx(context,120);
        height = DensityUtil.dipToPx(context,120);
        // Centers the 60dp drawable: at density 3, a 360 px square with a 180 px drawable gives
        // bounds 90, 90, 270, 270.
        bounds = new Rect((int) ((width-drawWidth)/2),(int)((height-drawHeight)/2),(int)((width+drawWidth)/2),(int)((height+drawHeight)/2));
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * 水波圆，保存半径与透明度
     */
    public class WaveCircle {
        /**
         * 半径
         */
        public int radius;
        /**
         * 透明度
         */
        public int alpha;

        /**
         * 初始化圆
         *
         * @param radius 半径
         * @param alpha  透明度(0-255)
         */
        public WaveCircle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
