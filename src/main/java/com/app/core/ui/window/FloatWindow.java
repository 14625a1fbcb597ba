package com.app.core.ui.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own window through the WindowManager, outside any activity: set the
 * content, adjust the layout params, then show and dismiss. The window type comes from the
 * subclass.
 */
public abstract class FloatWindow {
    protected final Context context;
    protected final WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected View contentView;
    protected boolean showing;

    public FloatWindow(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getWindowType();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    protected abstract int getWindowType();

    public void setContentView(View view) {
        if (contentView == view) {
            return;
        }
        boolean wasShowing = showing;
        dismiss();
        contentView = view;
        if (wasShowing) {
            show();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        layoutParams = params;
        if (showing) {
            windowManager.updateViewLayout(contentView, layoutParams);
        }
    }

    /**
     * Adds the content to the screen; a window already showing is only re-laid out.
     */
    public void show() {
        if (contentView == null) {
            return;
        }
        if (showing) {
            windowManager.updateViewLayout(contentView, layoutParams);
            return;
        }
        windowManager.addView(contentView, layoutParams);
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        try {
            windowManager.removeViewImmediate(contentView);
        } catch (IllegalArgumentException e) {
            // The view was already removed from the window manager.
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
