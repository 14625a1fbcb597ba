package app.shared.core.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The tip a list screen shows in its tip container when there is nothing to list: no network or
 * a failed request (tap to retry), or an empty result with an optional text and picture. Each
 * screen makes its own with create(); one tip is shown at a time, in the container last used.
 */
public class ErrorTipView {

    private static final int TEXT_COLOR = 0xFF999999;

    private ViewGroup container;
    private View tipView;
    private int containerVisibility;

    public static ErrorTipView create() {
        return new ErrorTipView();
    }

    public void showNetworkErrorView(ViewGroup container, View.OnClickListener retryListener) {
        show(container, "网络不给力，点击重试", 0, 14, 0, retryListener);
    }

    public void showErrorView(ViewGroup container, View.OnClickListener retryListener) {
        show(container, "加载失败，点击重试", 0, 14, 0, retryListener);
    }

    public void showEmptyView(ViewGroup container) {
        showEmptyView(container, "暂无内容");
    }

    public void showEmptyView(ViewGroup container, String text) {
        show(container, text, 0, 14, 0, null);
    }

    public void showEmptyView(ViewGroup container, String text, int iconRes) {
        show(container, text, iconRes, 14, 0, null);
    }

    /** textSizeSp and textColorRes (0 = default grey) style the text. */
    public void showEmptyView(ViewGroup container, String text, int iconRes, int textSizeSp, int textColorRes) {
        show(container, text, iconRes, textSizeSp, textColorRes, null);
    }

    /** Removes the tip and gives the container back the visibility it had before. */
    public void hideErrorTip() {
        if (container != null && tipView != null) {
            container.removeView(tipView);
            container.setVisibility(containerVisibility);
        }
        container = null;
        tipView = null;
    }

    private void show(ViewGroup target, String text, int iconRes, int textSizeSp, int textColorRes,
                      View.OnClickListener listener) {
        if (target == null) {
            return;
        }
        hideErrorTip();
        Context context = target.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        label.setTextColor(textColorRes != 0 ? ContextCompat.getColor(context, textColorRes) : TEXT_COLOR);
        label.setPadding(0, (int) (12 * density), 0, 0);
        layout.addView(label);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        container = target;
        containerVisibility = target.getVisibility();
        tipView = layout;
        target.addView(layout, centeredParams(target));
        target.setVisibility(View.VISIBLE);
    }

    private static ViewGroup.LayoutParams centeredParams(ViewGroup parent) {
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            return lp;
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
