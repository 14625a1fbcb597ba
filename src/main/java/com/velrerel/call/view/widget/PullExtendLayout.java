package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Pull-down container of the home page. The first child is the ExtendLayout header, kept above
 * the top edge; the second is the content. Pulling the content down (while enabled) reveals the
 * header; released past half the header's list size it stays open, otherwise it springs back.
 * While open, pushing up closes it.
 */
public class PullExtendLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    public ExtendLayout headerLayout;
    public View contentView;
    public boolean pullRefreshEnabled = true;
    public boolean extended;
    public int touchSlop;
    public float downY;
    public float lastY;
    public boolean dragging;
    public Scroller scroller;

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ExtendLayout) {
            headerLayout = (ExtendLayout) getChildAt(0);
        }
        if (getChildCount() > 1) {
            contentView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerLayout != null) {
            // The header sits just above the visible area; scrolling down uncovers it.
            int height = headerLayout.getMeasuredHeight();
            headerLayout.layout(0, -height, right - left, 0);
        }
    }

    public boolean isExtended() {
        return extended;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /** Distance at which the header counts as fully open. */
    private int getExtendHeight() {
        if (headerLayout == null) {
            return 0;
        }
        return Math.max(headerLayout.getListSize(), headerLayout.getMeasuredHeight());
    }

    private int getOffset() {
        return -getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerLayout == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!extended && pullRefreshEnabled && dy > touchSlop) {
                    dragging = true;
                } else if (extended && dy < -touchSlop) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerLayout == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                pullTo((int) Math.max(0, getOffset() + dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getOffset() >= headerLayout.getListSize() / 2) {
                    openExtendHeader();
                } else {
                    closeExtendHeader();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void pullTo(int offset) {
        scrollTo(0, -offset);
        headerLayout.onPull(-offset);
        if (offset == 0) {
            headerLayout.setState(IExtendLayout.State.RESET);
        } else if (offset < headerLayout.getListSize()) {
            headerLayout.setState(IExtendLayout.State.startShowList);
        } else {
            headerLayout.setState(IExtendLayout.State.beyondListHeight);
        }
    }

    public void openExtendHeader() {
        if (headerLayout == null) {
            return;
        }
        extended = true;
        smoothTo(getExtendHeight());
        headerLayout.onPullRelease();
        headerLayout.setState(IExtendLayout.State.arrivedListHeight);
    }

    public void closeExtendHeader() {
        if (headerLayout == null) {
            return;
        }
        extended = false;
        smoothTo(0);
        headerLayout.setState(IExtendLayout.State.RESET);
    }

    private void smoothTo(int offset) {
        scroller.forceFinished(true);
        int startY = getScrollY();
        scroller.startScroll(0, startY, 0, -offset - startY, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
