package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatatec.ailaidian.R;

import java.util.List;

/**
 * Search words as chips that wrap onto new lines. Collapsed it shows the first two lines;
 * setLoadMore(true) shows them all.
 */
public class FlowLayoutView extends ViewGroup {

    private static final int COLLAPSED_LINES = 2;

    public boolean loadMore;
    public int spacing;
    public OnKeyClickListener listener;

    public FlowLayoutView(Context context) {
        this(context, null);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setWords(List<String> words, OnKeyClickListener listener) {
        this.listener = listener;
        removeAllViews();
        if (words == null) {
            return;
        }
        for (final String word : words) {
            TextView chip = new TextView(getContext());
            chip.setText(word);
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine(true);
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            chip.setBackgroundResource(R.drawable.bg_button2);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FlowLayoutView.this.listener != null) {
                        FlowLayoutView.this.listener.onKeyClick(word);
                    }
                }
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > width) {
                // The finished line counts if it is shown; the gap only if the next one is too.
                if (isLineShown(lines)) {
                    height += lineHeight;
                }
                lines++;
                if (isLineShown(lines)) {
                    height += spacing;
                }
                x = 0;
                lineHeight = 0;
            }
            child.setVisibility(isLineShown(lines) ? VISIBLE : GONE);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (isLineShown(lines)) {
            height += lineHeight;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(Math.max(0, height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private boolean isLineShown(int line) {
        return loadMore || line <= COLLAPSED_LINES;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > width) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnKeyClickListener {
        void onKeyClick(String word);
    }
}
