/*
 * Looks up the two views a SearchResultView needs in a source view, stores them in its fields, and
 * clears them again when unbind is called.
 */
package com.velrerel.call.view.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @ClassName SearchResultView_ViewBinding
 */
public class SearchResultView_ViewBinding implements Unbinder {
    public SearchResultView target;

    @UiThread
    public SearchResultView_ViewBinding(SearchResultView target) {
        // Uses the target view itself as the place to search.
        this(target, target);
    }

    @UiThread
    public SearchResultView_ViewBinding(SearchResultView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type; the description names the field in that message.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultView target = this.target;
        // A second unbind throws, so callers drop their Unbinder reference after unbinding, as
        // SearchResultView does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mViewPager = null;
    }
}
