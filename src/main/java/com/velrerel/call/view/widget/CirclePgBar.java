/*
 * Draws a circular progress ring with a centred percentage label. initPaints sets up the stroke
 * and text paints once. onMeasure sizes the view and derives the radius, and onDraw builds the arc
 * bounds on the first draw. Each draw paints a background circle, a clockwise arc starting at the
 * top, and the text. setmProgress stores a new value and schedules a redraw.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;

public class CirclePgBar extends View {

    public Context context;
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint textPaint;

    public float strokeWidth;
    public float strokeHalf;

    public float radius;

    public int width;
    public int height;

    public RectF arcRect;

    /**
     * Amount added to the vertical centre so the text's glyph box, not its baseline, sits at the
     * centre.
     */
    public float textOffset;

    public int progress = 0;
    public int maxProgress = 100;
    /**
     * Progress value that fills the whole circle; maxProgress only sets the widest label used for
     * sizing.
     */
    public int sweepScale = 100;

    public CirclePgBar(Context context) {
        this(context, null);
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        strokeWidth = DensityUtil.dipToPx(context, 4.0f);
        strokeHalf = strokeWidth / 2;

        // bg
        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.color_4DFFFFFF));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        // progress
        progressPaint = new Paint();
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // text
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.spToPx(context, 14.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Half the text height minus the descent below the baseline; for top -15 and bottom 4 this
        // is 19 / 2 - 4 = 5.5.
        textOffset = (metrics.bottom - metrics.top) / 2.0f - metrics.bottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Built only once, as a square of side 2 * radius centred in the view; in a 100 by 100
        // view with radius 46 it spans 4 to 96 on both axes.
        if (arcRect == null) {
            arcRect = new RectF();
            int rectWidth = (int) (radius * 2);
            int left = (width - rectWidth) / 2;
            int top = (height - rectWidth) / 2;
            int right = left + rectWidth;
            int bottom = top + rectWidth;
            arcRect.set(left, top, right, bottom);
        }
        // Float division, so progress 50 with a scale of 100 gives 180 degrees and 25 gives 90.
        float sweepAngle = (float) progress / sweepScale * 360;

        canvas.drawCircle(width / 2, height / 2, radius, bgPaint);
        // An angle of -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        canvas.drawText(progress + "%", width / 2, height / 2 + textOffset, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureDimension(widthMeasureSpec);
        height = measureDimension(heightMeasureSpec);

        // Radius comes from the width alone, leaving one stroke width of margin; a 100 px width
        // with an 8 px stroke gives 42.
        radius = width / 2 - strokeWidth;

        setMeasuredDimension(width, height);
    }

    /**
     * An exact spec takes the given size, AT_MOST takes the content size capped at the limit, and
     * an unspecified spec takes the content size.
     */
    public int measureDimension(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(contentSize(), size);
        } else {
            result = contentSize();
        }

        return result;
    }

    /**
     * Smallest side that lets the widest label fit across its diagonal inside the ring; a 40 by 30
     * label has a 50 diagonal, and with an 8 px stroke the result is 50 + 24 = 74.
     */
    private int contentSize() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(maxProgress + "%");
        float textHeight = metrics.bottom - metrics.top;
        // Inner edge of the stroke is at size / 2 - 1.5 * strokeWidth, so the text diagonal fits inside.
        return (int) Math.ceil(Math.hypot(textWidth, textHeight) + strokeWidth * 3);
    }

    /**
     * The new value is shown on the next draw, which invalidate schedules.
     */
    public void setmProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
