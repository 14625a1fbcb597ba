package com.quatatec.zuilaidian.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

/**
 * Title bar: back arrow on the left (closes the screen unless a listener is set), title in the
 * middle, an action text and an action image on the right (hidden until used).
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftImageView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.ph_back);
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(leftImageView, left);
        leftImageView.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(size / 4, 0, size / 4, 0);
        rightTextView.setVisibility(GONE);
        LayoutParams rightText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightText.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, rightText);

        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImageView.setVisibility(GONE);
        LayoutParams rightImage = new LayoutParams(size, size);
        rightImage.addRule(ALIGN_PARENT_RIGHT);
        rightImage.addRule(CENTER_VERTICAL);
        addView(rightImageView, rightImage);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows the right action text. */
    public void setRightActionText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }
}
