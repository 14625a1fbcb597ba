/*
 * A small tip bar that forwards taps: a tap on the tip area calls onTipClick and a tap on the
 * close button calls onClose on the TipListener, when one is set. The constructor inflates the
 * layout and attaches both handlers, so the listener can be set at any time afterwards.
 */
package com.velrerel.call.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatatec.ailaidian.R;

public class PermiHandShowTipView extends RelativeLayout {

    public Context context;
    /**
     * The view does not hide itself on either callback; the listener has to do that.
     */
    public interface TipListener{
        void onTipClick();
        void onClose();
    }
    public PermiHandShowTipView.TipListener listener;

    public RelativeLayout tipsView;
    public ImageView closeButton;
    public PermiHandShowTipView(Context context) {
        this(context, null);
    }

    public PermiHandShowTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermiHandShowTipView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflating into this view lets bindViews find the tip area and close button by id.
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_show_tip, this);
        bindViews();
    }

    private void bindViews() {
        tipsView = findViewById(R.id.show_tips);
        closeButton = findViewById(R.id.close_btn);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; when it is null the tap is ignored.
                if (getListener(PermiHandShowTipView.this)!=null){
                    getListener(PermiHandShowTipView.this).onTipClick();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PermiHandShowTipView.this)!=null){
                    getListener(PermiHandShowTipView.this).onClose();
                }
            }
        });
    }

    /**
     * Static accessor used by the anonymous click handlers.
     */
    public static PermiHandShowTipView.TipListener getListener(PermiHandShowTipView view) {
        return view.listener;
    }

    /**
     * Overloads View.setOnClickListener with a TipListener parameter; a View.OnClickListener
     * argument reaches the inherited method instead.
     */
    public void setOnClickListener(PermiHandShowTipView.TipListener listener){
        this.listener=listener;
    }
}
