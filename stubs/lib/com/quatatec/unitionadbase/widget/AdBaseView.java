// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.widget.AdBaseView): base of an ad
// style view that draws one ad (bindView) and reports it to an AdCallbackListener.
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;

public abstract class AdBaseView extends FrameLayout {

    protected AdCallbackListener adCallbackListener;
    /** Root view a GDT (Youlianghui) native ad must sit in; null for other networks. */
    protected ViewGroup ylhRootView;

    public AdBaseView(Context context) {
        super(context);
    }

    public void setAdCallbackListener(AdCallbackListener listener) {
        adCallbackListener = listener;
    }

    public void setYlhRootView(ViewGroup rootView) {
        ylhRootView = rootView;
    }

    public abstract void bindView(AdInfoModel adInfoModel);
}
