/*
 * Close button handler for the failure dialog built in MedalRequestCallback.onFailure. Like the
 * success close listener, it refreshes the page's medal list and then dismisses the dialog.
 */
package com.velrerel.call.view.fragment;

import android.view.View;

import app.client.core.ui.widget.dialog.MedalDialog;

public class MedalDialogDismissListener implements View.OnClickListener {
    public final MedalRequestCallback callback;
    public final MedalDialog dialog;

    public MedalDialogDismissListener(MedalRequestCallback callback, MedalDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.getInfoList("");
        dialog.dismiss();
    }
}
