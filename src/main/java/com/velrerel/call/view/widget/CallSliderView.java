/*
 * The horizontal counterpart of the vertical slider: a rounded track with a thumb bitmap dragged
 * left or right from the centre. Sizing centres the thumb, a press on it arms a drag, and moves
 * follow the finger, clamped at plus or minus maxOffset, with reaching or leaving an end reported.
 * Releasing snaps back with onReset or stays at an end and reports left or right; a cancel resets.
 * Accept and reject colours are also read from attributes.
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

public class CallSliderView extends View {
    public static final String TAG = CallSliderView.class.getSimpleName();
    public CallSliderListener listener;
    public Paint paint;
    public int trackColor;
    public int acceptColor;
    public int rejectColor;
    public int iconColor;
    /**
     * Decoded during field initialisation, after the View constructor has run, so getResources is
     * available.
     */
    public Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rand_button);
    public int thumbWidth;
    /**
     * Used only to derive maxOffset, not to size the drawn thumb.
     */
    public int thumbSize = DensityUtil.dipToPx(BaseApp.getContext(), 88);
    /**
     * Left x of the thumb when centred; position is its current left x.
     */
    public int origin = 0;
    public int position = 0;
    public int touchStartX = 0;
    public boolean pressed = false;
    /**
     * Recomputed on each press from the current width.
     */
    public int maxOffset;
    public int width;
    public int height;
    public boolean scrollEnabled = true;

    /**
     * Marks that the thumb is clamped at an end, so leaving that end fires onReturnToCenter once.
     */
    public boolean dragging;

    public CallSliderView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CallSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CallSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }


    /**
     * Reads indices 5, 4, 0 and 2 of the CallSliderView styleable, each with its own default; with
     * no AttributeSet all four colours stay 0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CallSliderView);
            iconColor = typedArray.getColor(5, 0xffff0000);//slider图标颜色
            trackColor = typedArray.getColor(4, 0x0fffffff);//背景颜色
            acceptColor = typedArray.getColor(0, 0xff00ff00);//接听颜色
            rejectColor = typedArray.getColor(2, 0xffff0000);//拒绝颜色
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(trackColor);
    }

    public void setAcceptIcon(Bitmap bitmap) {
    }

    public void setRejectIcon(Bitmap bitmap) {
    }

    private void drawBackground(Canvas canvas, Paint paint) {
    }

    private void drawForeground(Canvas canvas, Paint paint) {

    }

    /**
     * A corner radius of half the height gives a pill shape with round left and right ends.
     */
    private void drawTrack(Canvas canvas, Paint paint) {
        paint.setColor(trackColor);
        RectF r = new RectF(0, 0, width, height);
        canvas.drawRoundRect(r, height / 2, height / 2, paint);
    }

    private void drawThumb(Canvas canvas, Paint paint) {
        paint.setColor(iconColor);
        // thumbWidth equals the bitmap width after onSizeChanged, so this offset is 0 and the
        // bitmap is drawn at y 0.
        int marginTop = (thumbWidth - thumbBitmap.getWidth()) / 2;
        canvas.drawBitmap(thumbBitmap, position + marginTop, 0, null);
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
        thumbWidth = thumbBitmap.getWidth();
        origin = position = width / 2 - thumbWidth / 2;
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
     * A press counts only inside the thumb's horizontal band, at any height within the view.
     * Example: width 1000 and thumbSize 264 pixels give maxOffset = 500 - 132 = 368.
     */
    private void handleDown(MotionEvent event) {
        if (!scrollEnabled) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x >= position && x <= position + thumbWidth && y >= 0 && y <= height) {
            pressed = true;
            touchStartX = (int) (event.getX());
            maxOffset = width / 2 - thumbSize / 2;
            if (listener != null) {
                listener.onPress();
            }
        }
    }

    /**
     * onMoveStart fires on every move. The offset is taken from the first touch point: start 400,
     * now 800 gives 400 > 368, so the thumb stops at origin + 368 and onMoveRight fires on each
     * such event; coming back to 600 (offset 200) fires onReturnToCenter once.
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
        int currentX = (int) (event.getX() - touchStartX);
        position = origin + currentX;
        if (currentX > maxOffset) {
            position = origin + maxOffset;
            if (listener != null) {
                listener.onMoveRight();
            }
            dragging = true;
        } else if (currentX < -maxOffset) {
            position = origin - maxOffset;
            if (listener != null) {
                listener.onMoveLeft();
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
     * A release at exactly plus or minus maxOffset still counts as inside and snaps back. Beyond
     * it the thumb stays at that end and onReleaseLeft or onReleaseRight fires.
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
        int currentX = (int) (event.getX() - touchStartX);
        // Any release not past the limit snaps back and fires onReset.
        if (currentX <= maxOffset && currentX >= -maxOffset) {
            position = origin;
            if (listener != null) {
                listener.onReset();
            }
        }

        if (currentX > maxOffset) {
            position = origin + maxOffset;
            if (listener != null) {
                listener.onReleaseRight();
            }
        } else if (currentX < -maxOffset) {
            position = origin - maxOffset;
            if (listener != null) {
                listener.onReleaseLeft();
            }
        }
        invalidate();
    }

    /**
     * Turning this off during a drag leaves pressed set, since move and up are then ignored; only
     * a cancel clears it.
     */
    public void setScrollEnable(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setSliderListener(CallSliderListener listener) {
        this.listener = listener;
    }

    /**
     * During a gesture, onPress comes first, then onMoveStart on each move, onMoveLeft or
     * onMoveRight while past a limit, and finally onReset or a release callback.
     */
    public interface CallSliderListener {
        void onReset();

        void onMoveStart();

        void onMoveLeft();

        void onMoveRight();

        void onReleaseLeft();

        void onReleaseRight();

        void onPress();

        /**
         * 返回中间位置
         */
        void onReturnToCenter();
    }

}
