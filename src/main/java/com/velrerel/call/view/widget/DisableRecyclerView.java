/*
 * RecyclerView whose touch input can be switched off through setEnableScroll.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DisableRecyclerView extends RecyclerView {
    //控制RecyclerView是否能滑动
    public boolean mEnableScroll = true;

    public DisableRecyclerView(Context context) {
        super(context);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled every touch event is reported as handled without reaching the list or its
        // items, so both scrolling and item clicks stop, and the parent sees the events as
        // consumed.
        if (!mEnableScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否可以响应外部滑动操作
     *
     * @param isEnable true：可以滚动 false：禁止滚动
     */
    public void setEnableScroll(boolean isEnable) {
        this.mEnableScroll = isEnable;
    }
}
