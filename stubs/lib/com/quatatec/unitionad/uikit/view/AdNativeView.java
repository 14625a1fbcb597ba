// Stand-in for the maker's ad UI kit (com.quatatec.unitionad.uikit.view.AdNativeView): the style
// view of a native ad. With no network behind it, it draws a blank placeholder marked "广告";
// it reports the exposure when it first reaches a window and every tap as a click.
package com.quatatec.unitionad.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.widget.AdBaseView;

public class AdNativeView extends AdBaseView {

    private AdInfoModel adInfoModel;
    private boolean exposed;

    public AdNativeView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics()));
        TextView tag = new TextView(context);
        tag.setText("广告");
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setTextColor(Color.WHITE);
        tag.setBackgroundColor(Color.parseColor("#66000000"));
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
        setOnClickListener(v -> {
            if (adCallbackListener != null && adInfoModel != null) {
                adCallbackListener.onAdClick(adInfoModel);
            }
        });
    }

    @Override
    public void bindView(AdInfoModel adInfoModel) {
        this.adInfoModel = adInfoModel;
        exposed = false;
        if (adInfoModel != null && adInfoModel.nativeStyle != null
                && adInfoModel.nativeStyle.getBackGroundColor() != null) {
            setBackgroundColor(adInfoModel.nativeStyle.getBackGroundColor());
        }
        if (isAttachedToWindow()) {
            expose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (exposed || adInfoModel == null || adCallbackListener == null) {
            return;
        }
        exposed = true;
        adCallbackListener.onAdExposure(adInfoModel);
    }
}
