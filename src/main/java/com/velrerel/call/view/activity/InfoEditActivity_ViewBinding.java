/*
 * Binds eight views of InfoEditActivity to its fields and routes clicks on all of them to its
 * onViewClicked, which tells them apart by id. Each view is looked up as required and cast to the
 * field's type, throwing if it is missing or of another type. The binding keeps its own reference
 * to every view so unbind can detach the listeners after clearing the activity's fields.
 */
package com.velrerel.call.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatatec.ailaidian.R;

public class InfoEditActivity_ViewBinding implements Unbinder {
    public InfoEditActivity target;
    /**
     * These view references exist only so unbind can remove the click listeners after the
     * activity's fields are nulled.
     */
    public View btnCloseView;
    public View btnSaveView;
    public View btnEditIconView;
    public View manView;
    public View womanView;
    public View birthView;
    public View selectedBirthView;
    public View editView;

    @UiThread
    public InfoEditActivity_ViewBinding(InfoEditActivity infoEditActivity) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(infoEditActivity, infoEditActivity.getWindow().getDecorView());
    }

    @UiThread
    public InfoEditActivity_ViewBinding(final InfoEditActivity infoEditActivity, View view) {
        this.target = infoEditActivity;
        View closeView = Utils.findRequiredView(view, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        infoEditActivity.btnClose = (Button) Utils.castView(closeView, R.id.btn_close, "field 'btnClose'", Button.class);
        this.btnCloseView = closeView;
        // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
        // has run again after the previous click.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View saveView = Utils.findRequiredView(view, R.id.set_btn_save, "field 'btnIntroduce' and method 'onViewClicked'");
        // The save button lands in the activity's btnIntroduce field.
        infoEditActivity.btnIntroduce = (Button) Utils.castView(saveView, R.id.set_btn_save, "field 'btnIntroduce'", Button.class);
        this.btnSaveView = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View editIconView = Utils.findRequiredView(view, R.id.btn_edit_icon, "field 'btnEditIcon' and method 'onViewClicked'");
        infoEditActivity.btnEditIcon = (ImageView) Utils.castView(editIconView, R.id.btn_edit_icon, "field 'btnEditIcon'", ImageView.class);
        this.btnEditIconView = editIconView;
        editIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View selectedManView = Utils.findRequiredView(view, R.id.iv_selected_man, "field 'ivSelectedMan' and method 'onViewClicked'");
        infoEditActivity.ivSelectedMan = (ImageView) Utils.castView(selectedManView, R.id.iv_selected_man, "field 'ivSelectedMan'", ImageView.class);
        this.manView = selectedManView;
        selectedManView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View selectedWomanView = Utils.findRequiredView(view, R.id.iv_selected_woman, "field 'ivSelectedWoman' and method 'onViewClicked'");
        infoEditActivity.ivSelectedWoman = (ImageView) Utils.castView(selectedWomanView, R.id.iv_selected_woman, "field 'ivSelectedWoman'", ImageView.class);
        this.womanView = selectedWomanView;
        selectedWomanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View tvBirthView = Utils.findRequiredView(view, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
        infoEditActivity.tvBirth = (TextView) Utils.castView(tvBirthView, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        this.birthView = tvBirthView;
        tvBirthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        View birthButtonView = Utils.findRequiredView(view, R.id.btn_selected_birth, "field 'btnSelectedBirth' and method 'onViewClicked'");
        infoEditActivity.btnSelectedBirth = (ImageView) Utils.castView(birthButtonView, R.id.btn_selected_birth, "field 'btnSelectedBirth'", ImageView.class);
        this.selectedBirthView = birthButtonView;
        birthButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
        // The edit box also gets a click listener, which the activity uses to give it focus and
        // show the keyboard.
        View tvEditView = Utils.findRequiredView(view, R.id.tv_edit, "field 'mEdit' and method 'onViewClicked'");
        infoEditActivity.mEdit = (EditText) Utils.castView(tvEditView, R.id.tv_edit, "field 'mEdit'", EditText.class);
        this.editView = tvEditView;
        tvEditView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                infoEditActivity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoEditActivity infoEditActivity = this.target;
        if (infoEditActivity == null) {
            // A second unbind finds target null and throws, so each binding is cleared once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        infoEditActivity.btnClose = null;
        infoEditActivity.btnIntroduce = null;
        infoEditActivity.btnEditIcon = null;
        infoEditActivity.ivSelectedMan = null;
        infoEditActivity.ivSelectedWoman = null;
        infoEditActivity.tvBirth = null;
        infoEditActivity.btnSelectedBirth = null;
        infoEditActivity.mEdit = null;
        // Listeners are removed through the binding's own references because the activity's fields
        // were cleared just above.
        this.btnCloseView.setOnClickListener(null);
        this.btnCloseView = null;
        this.btnSaveView.setOnClickListener(null);
        this.btnSaveView = null;
        this.btnEditIconView.setOnClickListener(null);
        this.btnEditIconView = null;
        this.manView.setOnClickListener(null);
        this.manView = null;
        this.womanView.setOnClickListener(null);
        this.womanView = null;
        this.birthView.setOnClickListener(null);
        this.birthView = null;
        this.selectedBirthView.setOnClickListener(null);
        this.selectedBirthView = null;
        this.editView.setOnClickListener(null);
        this.editView = null;
    }
}
