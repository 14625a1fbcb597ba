package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base for pull-to-extend headers. It builds the loading view in its constructor and turns state
 * changes into hook calls.
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {
    public State state = State.NONE;
    public State preState = State.NONE;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the constructor, before subclass field initializers and constructor
        // bodies. Overrides of createLoadingView and onViewCreated run at that point.
        initView(context, attrs);
    }

    @Override
    public abstract int getContentSize();

    public abstract int getListSize();

    @Override
    public void onPull(int moveY) {

    }

    public abstract View createLoadingView(Context context, AttributeSet attrs);

    public void onViewCreated(View loadingView) {

    }

    public void initView(Context context, AttributeSet attrs) {
        //初始化LoadingView。如果必要子类可以重写此方法。
        FrameLayout container = this;
        View loadingView = createLoadingView(context, attrs);
        // A subclass that returns null makes construction fail.
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }

        // The loading view fills the whole layout.
        container.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        onViewCreated(loadingView);
    }

    public void onPullRelease() {

    }

    public void onStartShowList() {

    }

    public void onArrivedListHeight() {

    }

    public void onBeyondListHeight() {

    }

    public void onReset() {

    }

    public State getPreState() {
        return preState;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State newState) {
        State oldState = state;
        // Setting the current state again is ignored: preState stays the same and no hook runs.
        if (oldState != newState) {
            preState = oldState;
            state = newState;
            onStateChanged(newState, oldState);
        }
    }

    public void onStateChanged(State newState, State oldState) {
        switch (newState) {
            // NONE has no hook.
            case NONE:
                break;

            case RESET:
                onReset();
                break;
            case beyondListHeight:
                onBeyondListHeight();
                break;
            case startShowList:
                onStartShowList();
                break;
            case arrivedListHeight:
                onArrivedListHeight();
                break;
        }

    }
}
