/*
 * A custom View that draws a rounded vertical track and a thumb bitmap the user drags up or down
 * from the centre. onSizeChanged places the thumb at the centre; a press on the thumb arms a drag,
 * moves follow the finger and are clamped at plus or minus maxOffset, and reaching or leaving an
 * end is reported. On release the thumb either snaps back to the centre or stays at the end and
 * reports the direction; a cancel snaps back. scrollEnabled gates press, move and release, but not
 * cancel.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;

public class CallSliderVerticalView extends View {
    public static final String TAG = CallSliderVerticalView.class.getSimpleName();
    public VerticalCallSliderListener listener;
    public Paint paint;
    public int trackColor;
    public int iconColor;
    /**
     * Decoded during field initialisation, which runs after the View constructor, so getResources
     * is already usable.
     */
    public Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rand_button);
    public int iconHeight;
    /**
     * Only used to work out maxOffset; the thumb is drawn at the bitmap's own size.
     */
    public int thumbSize = DensityUtil.dipToPx(BaseApp.getContext(), 88);
    /**
     * Top y of the thumb when centred; position is its current top y.
     */
    public int origin = 0;
    public int position = 0;
    public int touchStartY = 0;
    public boolean pressed = false;
    /**
     * Recomputed on every press from the current height.
     */
    public int maxOffset;
    public int width;
    public int height;
    public boolean scrollEnabled = true;

    /**
     * True while the thumb is clamped at an end, so onReturnToCenter fires once when the finger
     * comes back inside the limit.
     */
    public boolean dragging;

    public CallSliderVerticalView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CallSliderVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CallSliderVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }


    /**
     * Indices 5 and 4 of the CallSliderView styleable are read; an absent attribute gets the
     * default given, and with no AttributeSet both colours stay 0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CallSliderView);
            iconColor = typedArray.getColor(5, 0xffff0000);//slider图标颜色
            trackColor = typedArray.getColor(4, 0x0fffffff);//背景颜色
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(trackColor);
    }


    private void drawBackground(Canvas canvas, Paint paint) {
    }

    private void drawForeground(Canvas canvas, Paint paint) {

    }

    /**
     * A corner radius of half the width rounds the top and bottom into semicircles.
     */
    private void drawTrack(Canvas canvas, Paint paint) {
        paint.setColor(trackColor);
        RectF r = new RectF(0, 0, width, height);
        canvas.drawRoundRect(r, width / 2, width / 2, paint);
    }

    private void drawThumb(Canvas canvas, Paint paint) {
        paint.setColor(iconColor);
        // iconHeight is set to the bitmap height in onSizeChanged, so this margin works out to 0
        // once the view has been sized.
        int marginTop = (iconHeight - thumbBitmap.getHeight()) / 2;
        canvas.drawBitmap(thumbBitmap, 0, position + marginTop, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas, paint);
        drawThumb(canvas, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        iconHeight = thumbBitmap.getHeight();
        origin = position = height / 2 - iconHeight / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    dragging = false;
                    position = origin;
                    if (listener != null) {
                        listener.onReset();
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * The hit test takes the thumb's vertical band across the full width. Example: height 600 and
     * thumbSize 264 pixels give maxOffset = 300 - 132 = 168.
     */
    private void handleDown(MotionEvent event) {
        if (!scrollEnabled) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (y >= position && y <= position + iconHeight && x >= 0 && x <= width) {
            pressed = true;
            touchStartY = (int) (event.getY());
            maxOffset = height / 2 - thumbSize / 2;
            if (listener != null) {
                listener.onPress();
            }
        }
    }

    /**
     * onMoveStart fires on every move event. The offset is measured from where the finger first
     * touched: start 300, now 500 gives 200 > 168, so the thumb sits at origin + 168 and
     * onMoveDown fires on each such event; moving back to 400 (offset 100) then fires
     * onReturnToCenter once.
     */
    private void handleMove(MotionEvent event) {
        if (!pressed) {
            return;
        }

        if (!scrollEnabled) {
            return;
        }

        if (listener != null) {
            listener.onMoveStart();
        }
        int currentY = (int) (event.getY() - touchStartY);
        position = origin + currentY;
        if (currentY > maxOffset) {
            position = origin + maxOffset;
            if (listener != null) {
                listener.onMoveDown();
            }
            dragging = true;
        } else if (currentY < -maxOffset) {
            position = origin - maxOffset;
            if (listener != null) {
                listener.onMoveUp();
            }
            dragging = true;
        } else if (dragging) {
            if (listener != null) {
                listener.onReturnToCenter();
            }
            dragging = false;
        }

        invalidate();
    }


    /**
     * The reset range is inclusive, so a release at exactly plus or minus maxOffset snaps back.
     * Beyond the limit the thumb is left at that end after release.
     */
    private void handleUp(MotionEvent event) {
        if (!pressed) {
            return;
        }
        if (!scrollEnabled) {
            return;
        }
        pressed = false;
        dragging = false;
        int currentY = (int) (event.getY() - touchStartY);
        // Any release not past the limit snaps back and fires onReset.
        if (currentY <= maxOffset && currentY >= -maxOffset) {
            position = origin;
            if (listener != null) {
                listener.onReset();
            }
        }

        if (currentY > maxOffset) {
            position = origin + maxOffset;
            if (listener != null) {
                listener.onReleaseDown();
            }
        } else if (currentY < -maxOffset) {
            position = origin - maxOffset;
            if (listener != null) {
                listener.onReleaseUp();
            }
        }
        invalidate();
    }

    /**
     * If disabled mid-drag, later move and up events are ignored while pressed stays true; a
     * cancel still resets.
     */
    public void setScrollEnable(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setSliderListener(VerticalCallSliderListener listener) {
        this.listener = listener;
    }

    /**
     * Callers get onPress on a thumb press, onMoveStart on each move, onMoveUp or onMoveDown while
     * held past a limit, and either onReset or a release callback when the finger lifts.
     */
    public interface VerticalCallSliderListener {
        void onReset();

        void onMoveStart();

        void onMoveUp();

        void onMoveDown();

        void onReleaseUp();

        void onReleaseDown();

        void onPress();

        /**
         * 返回中间位置
         */
        void onReturnToCenter();
    }

}
