/*
 * Action button handler for the medal success dialog. If MedalRequestCallback found another
 * unclaimed medal, it starts a new rewarded ad for nextType through handlerMedalData. Otherwise it
 * asks the page to reload its medal list, and in either case it dismisses the dialog.
 */
package com.velrerel.call.view.fragment;

import android.view.View;

import app.client.core.ui.widget.dialog.MedalDialog;

public class MedalDialogConfirmListener implements View.OnClickListener {
    public final MedalRequestCallback callback;
    public final boolean hasNextMedal;
    public final String nextType;
    public final MedalDialog dialog;

    public MedalDialogConfirmListener(MedalRequestCallback callback, boolean hasNextMedal, String nextType, MedalDialog dialog) {
        this.callback = callback;
        this.hasNextMedal = hasNextMedal;
        this.nextType = nextType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (hasNextMedal) {
            callback.fragment.handlerMedalData(nextType);
            dialog.dismiss();
            return;
        }
        callback.fragment.getInfoList("");
        dialog.dismiss();
    }
}
