package com.velrerel.call.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quatatec.ailaidian.R;

/**
 * Circular progress ring: a full outer circle, then an arc from 12 o'clock covering
 * progress/totalProgress of the turn, with an optional centred percentage.
 */
public class DownloadProgressView extends View {
    public float radius; // 半径
    public float strokeWidth;// 进度条的宽度
    public int fillColor; // 填充色
    public int progressColor; // 进度条的颜色
    public Paint arcPaint; // 圆环画笔
    public Paint circlePaint;
    public Paint textPaint; // 文字画笔
    public int totalProgress; // 总进度
    public int progress; //当前进度
    public int textColor;//中间字体的颜色
    public int circleColor;//外层圆环颜色
    public float textWidth;
    public float textHeight;
    public boolean showText;//是否显示中间的进度

    public int centerX;
    public int centerY;
    public float arcRadius;// 进度圆弧的半径

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 按 R.styleable.DownloadProgressView 中的下标读取属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DownloadProgressView, 0, 0);
        radius = typedArray.getDimension(2, 300);
        strokeWidth = typedArray.getDimension(5, 20);
        fillColor = typedArray.getColor(1, Color.BLUE);
        progressColor = typedArray.getColor(3, Color.RED);
        totalProgress = typedArray.getInt(7, 100);
        textColor = typedArray.getColor(6, Color.WHITE);
        circleColor = typedArray.getColor(0, Color.WHITE);
        showText = typedArray.getBoolean(4,true);
        typedArray.recycle();
        // The arc radius equals the circle radius drawn in onDraw, so the arc lies on top of the
        // ring. With the defaults it is 300 + 20 = 320 px.
        arcRadius = radius + strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX,centerY,radius + strokeWidth,circlePaint);
        // With zero or negative progress only the ring is drawn, with no arc and no text.
        if (progress > 0) {
            RectF rectF = new RectF();
            rectF.left = centerX - arcRadius;
            rectF.top = centerY - arcRadius;
            rectF.right = arcRadius * 2 + (centerX - arcRadius);
            rectF.bottom = arcRadius * 2 + (centerY - arcRadius);
            // A start angle of -90 is 12 o'clock. The sweep is a fraction of 360, e.g. 25 of 100
            // gives 90 degrees, drawn clockwise.
            canvas.drawArc(rectF, -90, (float) progress / totalProgress * 360, false, arcPaint);
            if (showText){
                // The cast truncates the value, so 2 of 3 shows "66%", not "67%".
                String text = (int)(progress * 1.0f / totalProgress * 100) + "%";
                textWidth = textPaint.measureText(text, 0, text.length());
                // The baseline is moved down a quarter of the text height so the digits sit close
                // to the vertical centre.
                canvas.drawText(text, centerX - (textWidth / 2), centerY + (textHeight / 4), textPaint);
            }
        }
    }



    // 设置进度
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows this call from a non-UI thread.
        postInvalidate(); // 刷新
    }

    /**
     * This does not redraw; the new total is used at the next draw.
     */
    public void setmTotalProgress(int mTotalProgress) {
        this.totalProgress = mTotalProgress;
    }

    // 初始化画笔
    private void initPaints() {
        arcPaint = new Paint(); // 创建画笔
        arcPaint.setAntiAlias(true); // 抗锯齿
        arcPaint.setColor(progressColor); // 设置画笔颜色
        arcPaint.setStyle(Paint.Style.STROKE); // 设置空心
        arcPaint.setStrokeWidth(strokeWidth); // 设置画笔宽度

        textPaint = new Paint();
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setStyle(Paint.Style.FILL); // 设置实心
        textPaint.setColor(textColor); // 设置画笔颜色
        // 12dp is converted to px and rounded: density 2.0 gives 24.5, truncated to 24.
        int textSize = (int) (12 * getContext().getResources().getDisplayMetrics().density + 0.5f);//12为字体的大小
        textPaint.setTextSize(textSize);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        // 计算文字高度
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This must follow setTextSize, because the metrics depend on the text size. It is
        // computed once only.
        textHeight = (int)Math.ceil(fm.descent - fm.ascent);
    }
}
