// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.widget.AllianceTemporaryView): a
// holder view wrapping a network's ad view; tells its window listener when it is taken off the
// window so the network ad can be released.
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatatec.unitionadbase.impl.SimpleWindowViewListener;

public class AllianceTemporaryView extends FrameLayout {

    private SimpleWindowViewListener windowListener;

    public AllianceTemporaryView(Context context, View adView) {
        super(context);
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnWindowListener(SimpleWindowViewListener listener) {
        windowListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowListener != null) {
            windowListener.onDestroy();
        }
    }
}
