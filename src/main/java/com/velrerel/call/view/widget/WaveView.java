/*
 * Draws fading circles that grow from the view's center. While running, waveRunnable reposts
 * itself every speed ms and adds a Ripple, which derives its radius and alpha from the time since
 * it was created. onDraw draws each ripple younger than duration, drops older ones and schedules
 * another draw after 10 ms while any remain. maxRadius follows the view size unless setMaxRadius
 * fixes it.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义波纹View
 */
public class WaveView extends View {

    public long lastWaveTime;
    public boolean running;

    public float initialRadius;
    public float maxRadius;
    public float maxRadiusRate = 0.85f;
    public boolean maxRadiusSet;
    public long duration = 2000;
    public Paint paint;
    public int speed = 500;
    public List<Ripple> waves = new ArrayList<>();
    public Interpolator interpolator;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    {
        // Runs for both constructors, so paint and interpolator exist before any setter is called.
        interpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }
    public void setStyle(Paint.Style style){
        paint.setStyle(style);
    }
    public void setColor(@ColorInt int color){
        paint.setColor(color);
    }
    public void setInterpolator(Interpolator interpolator){
        this.interpolator = interpolator;
        if(interpolator==null){
            this.interpolator = new LinearInterpolator();
        }
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(!maxRadiusSet){
            // For a 400 by 300 view at rate 0.85 this gives 300 * 0.85 / 2 = 127.5. A later
            // setMaxRadiusRate only applies on the next size change.
            maxRadius = (Math.min(w,h)*maxRadiusRate/2.0f);
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = waves.iterator();
        while (iterator.hasNext()){
            Ripple wave = iterator.next();
            float radius = wave.getRadius();
            if(System.currentTimeMillis() - wave.startTime < duration){
                paint.setAlpha(wave.getAlpha());
                // 在View的中心位置绘制圆形
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            }else{
                // Removed once older than duration, so a ripple is only drawn while its time
                // fraction is below 1.
                iterator.remove();
            }
        }
        // 还有波纹时继续刷新
        if(waves.size()>0) {
            // 10毫秒之后，重新绘制
            postInvalidateDelayed(10);
        }
    }

    private void addWave() {
        long now = System.currentTimeMillis();
        // Throttles to one ripple per speed ms even if the runnable is posted more than once, as
        // after a quick stop and start.
        if (now - lastWaveTime < speed){
            return;
        }
        Ripple wave = new Ripple();
        waves.add(wave);
        invalidate();
        lastWaveTime = now;
    }
    public void setDuration(long duration){
        this.duration = duration;
    }
    public void setInitialRadius(float radius){
        initialRadius = radius;
    }
    public class Ripple{
        public long startTime = System.currentTimeMillis();
        public float getRadius(){
            // With the linear interpolator, halfway through duration the radius is halfway from
            // initialRadius to maxRadius.
            float percent = (float)((System.currentTimeMillis() - startTime) * 1.0f / duration);
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
        public int getAlpha(){
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            // At that halfway point the alpha is 255 - 0.5 * 255 = 127.
            return (int) (255.0f - interpolator.getInterpolation(percent) * 255.0f);
        }
    }
    public void start(){
        if(!running){
            running = true;
            // Adds the first ripple immediately on the calling thread; later ones come from
            // postDelayed.
            waveRunnable.run();
        }
    }
    public void stop(){
        // Only stops new ripples; existing ones finish their duration because onDraw keeps
        // redrawing while any remain.
        running = false;
    }
    public void reset() {
        running = false;
        waves.clear();
        invalidate();
    }
    public Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if(running) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };

    public void setSpeed(int speed){
        this.speed = speed;
    }

    public void setMaxRadiusRate(float maxRadiusRate){
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setMaxRadius(float maxRadius){
        this.maxRadius = maxRadius;
        maxRadiusSet = true;
    }
}
