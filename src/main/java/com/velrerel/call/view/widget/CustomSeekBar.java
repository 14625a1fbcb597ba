/*
 * SeekBar that builds a text label from its progress, the absolute value of mix plus the current
 * progress, and measures it with a centred white text paint in onDraw. It also works out the track
 * width, the thumb size and padding, and logs the thumb values. The SeekBar superclass draws the
 * bar itself.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.quatatec.ailaidian.R;

import app.call.core.util.Logger;

public class CustomSeekBar extends SeekBar {
    public TextPaint textPaint;
    public static final String TAG = CustomSeekBar.class.getSimpleName();
    /**
     * Offset added to progress in the label; its sign is dropped, so mix 30 or -30 with progress
     * 20 gives "50".
     */
    public int mix = 30;
    public int thumbSize = getResources().getDimensionPixelSize(R.dimen.dp_32);

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int min = mix < 0 ? mix * -1 : mix;
        String percent = String.valueOf(min + getProgress());
        Rect rect = new Rect();

        Drawable progressDrawable = getProgressDrawable();
        Rect background = progressDrawable.getBounds();
        int width = background.width();
        int progress = getProgress();
        int max = getMax();

        // Position of the progress along the track in pixels, e.g. width 300, progress 25, max 100
        // gives 75; a max of 0 throws ArithmeticException here.
        int progressX = width * progress / max;
        int thumbSize = this.thumbSize / 4;

        textPaint.getTextBounds(percent, 0, percent.length(), rect);
        int leftPadding = getPaddingLeft() - getThumbOffset();
        int rightPadding = getPaddingRight() - getThumbOffset();
        int width1 = getWidth() - leftPadding - rightPadding;
        Logger.verbose(TAG, "leftPadding:" + leftPadding + ",rightPadding:" + rightPadding + ",width:" + width1);
        float v1 = (float) getProgress() / (float) getMax();
        // Offset from the thumb centre that runs from +thumbSize/2 at ratio 0 to -thumbSize/2 at
        // ratio 1; with a 64 px thumb and progress 25 of 100 it is 64 × 0.25 = 16.
        float v2 = this.thumbSize * (0.5f - v1);
        Logger.verbose(TAG, "thumbOffset:" + v2);
        Logger.verbose(TAG, "progressRatio:" + v1);

        int min1 = getHeight();
        int height = rect.height();
    }

    public void setMix(int mix) {
        this.mix = mix;
    }
}
