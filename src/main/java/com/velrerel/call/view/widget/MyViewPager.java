package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的ViewPager
 */
public class MyViewPager extends ViewPager {

    //是否允许滑动
    public boolean scrollble = true;

    public boolean isScrollble() {
        return scrollble;
    }

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false while disabled leaves touch events with the children. Any exception from
     * ViewPager's interception counts as not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不可滑动时不拦截事件
        try {
            if (!scrollble) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * While disabled, the pager ignores touches itself as well. An IllegalArgumentException from
     * ViewPager is logged and the event counts as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Both touch methods check this on every event, so a change applies from the next event.
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
