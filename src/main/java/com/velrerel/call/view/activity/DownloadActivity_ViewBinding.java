/*
 * Connects DownloadActivity's views and click handler. The constructor looks up each required view
 * in the source view, stores it in the activity's field, and gives four of them debounced
 * listeners that all call onViewClicked, which switches on the view id. unbind nulls those fields
 * and detaches the listeners, and may run only once.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.LoadingView;
import com.quatatec.ailaidian.R;

/**
 * Created when the activity binds its views and kept until unbind.
 */
public class DownloadActivity_ViewBinding implements Unbinder {
	public DownloadActivity target;

	/**
	 * Kept so unbind can detach the close button's listener after the activity field is cleared.
	 */
	public View closeBtnView;

	public View editBtnView;

	public View selectedBtnView;

	public View deleteBtnView;

	@UiThread
	public DownloadActivity_ViewBinding(DownloadActivity target) {
		// Uses the window's decor view as the root for the view lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
		this.target = target;

		View view;
		// Fails with the given description if the layout has no view with this id.
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
		target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
		closeBtnView = view;
		// Debounced listener ignores clicks that come right after another one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Views without click handlers are looked up and cast in one call.
		target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditBtn' and method 'onViewClicked'");
		target.mEditBtn = Utils.castView(view, R.id.tv_edit, "field 'mEditBtn'", TextView.class);
		editBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
		target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mSelectedBtn' and method 'onViewClicked'");
		target.mSelectedBtn = Utils.castView(view, R.id.tv_selected, "field 'mSelectedBtn'", TextView.class);
		selectedBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteBtn' and method 'onViewClicked'");
		target.mDeleteBtn = Utils.castView(view, R.id.tv_delete, "field 'mDeleteBtn'", TextView.class);
		deleteBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The bottom layout is the one changeToEdit and changeToNomal show and hide.
		target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_btn, "field 'mBottomBtnLayout'", LinearLayout.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DownloadActivity target = this.target;
		// A second call throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing fields lets setLoadingState's null check skip work once the views are unbound.
		target.mCloseBtn = null;
		target.mTopBarTitle = null;
		target.mEditBtn = null;
		target.mRecyclerView = null;
		target.mTipContainView = null;
		target.mSelectedBtn = null;
		target.mDeleteBtn = null;
		target.mBottomBtnLayout = null;
		target.mLoadingView = null;

		// Listeners are detached before dropping the references so the views no longer call the
		// activity.
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
		editBtnView.setOnClickListener(null);
		editBtnView = null;
		selectedBtnView.setOnClickListener(null);
		selectedBtnView = null;
		deleteBtnView.setOnClickListener(null);
		deleteBtnView = null;
	}
}
