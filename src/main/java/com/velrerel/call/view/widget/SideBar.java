/*
 * Vertical letter index bar. onDraw spaces the entries of letters (27 as initialised) evenly down
 * the view and highlights the one at selectedIndex. dispatchTouchEvent maps the touch height to an
 * entry, reports each newly reached letter to an OnLetterTouchListener, and mirrors it in an
 * optional hint TextView. Releasing or cancelling the touch clears the selection, hides the hint
 * and calls onTouchReleased. Every touch is consumed; when touchEnabled is false the touch is
 * consumed and otherwise ignored.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

public class SideBar extends View {

    public interface OnLetterTouchListener {
        public void onLetterSelected(String letter);

        public void onTouchReleased();
    }

    // Sidebar字母集合.
    public String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public OnLetterTouchListener touchListener;
    /**
     * -1 means no letter is selected. onDraw compares each index with this value, so -1 highlights
     * nothing.
     */
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public TextView letterHintView;
    public boolean touchEnabled = true;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // This is integer division: for a 540 px view and 27 letters each slot is 20 px, and any
        // remainder is left blank at the bottom.
        int singleHeight = height / letters.length;// 获取每一个字母的高度

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.color_66FFFFFF));
            paint.setTypeface(Typeface.DEFAULT); // 设置字体
            paint.setAntiAlias(true); // 设置抗锯齿
            paint.setTextSize(spToPx(BaseApp.getContext(), 10)); // 设置字体大小
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.color_99FF7954));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of slot i. With 20 px slots, letter 0 is drawn
            // at y 20 and letter 2 at y 60.
            float yPos = singleHeight * i + singleHeight;

            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset after each letter so the highlight colour and fake bold set for the selected
            // letter do not carry over to the next one. The other properties are set again at the
            // top of each pass.
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Returning true without handling swallows the whole gesture, so a disabled bar neither
        // selects letters nor passes touches on.
        if (!touchEnabled) {
            return true;
        }

        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        OnLetterTouchListener listener = touchListener;
        // 点击y坐标所占总高度的比例 *　数组 长度 = 数组的位置
        int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (letterHintView != null)
                    letterHintView.setVisibility(View.INVISIBLE);
                if (listener != null)
                    listener.onTouchReleased();
                break;

            default:
                this.setAlpha(0.7f);
                // The listener and hint fire only when the finger reaches a different index, so
                // sliding within one slot reports its letter once.
                if (oldSelectedIndex != index) {
                    // A touch below the bar gives an index equal to or greater than the array
                    // length and is ignored, so the previous selection stays.
                    if (index >= 0 && index < letters.length) {

                        if (listener != null) {
                            listener.onLetterSelected(letters[index]);
                        }
                        if (letterHintView != null) {
                            letterHintView.setText(letters[index]);
                            letterHintView.setTextColor(Color.WHITE);
                            letterHintView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setTextView(TextView letterHintView) {
        this.letterHintView = letterHintView;
    }

    public void setCanTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * sp转px.
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 sp at scaledDensity 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (spValue * scale + 0.5f);
    }
}
