/*
 * Handles the medal claim response that IncomeFragment.getMedal starts. On success it decrypts and
 * parses the reward and marks the claimed type as taken in the fragment's MedalBean. It then shows
 * a MedalDialog whose action either chains to the next unclaimed medal or refreshes the page. On
 * failure it shows the dialog's error state with retry and close. The dialog listeners reach back
 * into the fragment through the fragment and medalType fields.
 */
package com.velrerel.call.view.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.velrerel.call.data.bean.MedalBean;
import com.velrerel.call.data.bean.MedalGetSuccessBean;
import com.velrerel.call.data.bean.VideoCount;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;

import app.call.core.net.ResponseCallback;
import app.client.core.ui.widget.dialog.MedalDialog;
import app.client.core.util.VidUtils;

import java.util.List;

import retrofit2.Call;

public class MedalRequestCallback extends ResponseCallback<ResponseDate<VideoCount>> {
    public final IncomeFragment fragment;
    public final String medalType;

    public MedalRequestCallback(IncomeFragment fragment, String medalType) {
        this.fragment = fragment;
        this.medalType = medalType;
    }

    @Override
    public void onSuccess(Call<ResponseDate<VideoCount>> call, ResponseDate<VideoCount> response) {
        // Uses the same decrypt-then-parse path as the sign-in info. A null parse result ends
        // here, with no dialog and no change to the wait list.
        MedalGetSuccessBean data = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()),
                new MedalGetSuccessTypeToken(this).getType());
        if (data == null)
            return;
        boolean hasUnGetMedal = false;
        List<MedalBean.WaitListBean> waitList = fragment.mMdeMedalBean.getWaitList();
        if (waitList != null) {
            // Only the first entry of the claimed type is marked. This happens before the activity
            // check, so the model stays current even when no dialog can be shown.
            for (int i = 0; i < fragment.mMdeMedalBean.getWaitList().size(); i++) {
                MedalBean.WaitListBean waitBean = fragment.mMdeMedalBean.getWaitList().get(i);
                if (VidUtils.nullToEmpty(medalType).equals(waitBean.getType())) {
                    waitBean.setTake(true);
                    break;
                }
            }
        }

        // A dialog needs a live activity; when the fragment is detached or its activity is
        // finishing, nothing is shown.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        MedalDialog dialog = new MedalDialog(fragment.mActivity);
        dialog.show();
        String nextMedalType = "";
        if (fragment.mMdeMedalBean.getWaitList() != null) {
            // Picks the first untaken entry. For example, with wait-list types a, b and c, where a
            // is already taken and b was just claimed, nextMedalType becomes c; when all are
            // taken, hasUnGetMedal stays false.
            for (int i = 0; i < fragment.mMdeMedalBean.getWaitList().size(); i++) {
                MedalBean.WaitListBean waitBean = fragment.mMdeMedalBean.getWaitList().get(i);
                if (!waitBean.isTake()) {
                    hasUnGetMedal = true;
                    nextMedalType = waitBean.getType();
                    break;
                }
            }
        }

        dialog.getActionButton().setText(hasUnGetMedal ? "快速领取下一个勋章"
                : "");
        dialog.getScoreText().setText("" + data.getScore() + "");
        dialog.getTotalScoreText().setText("" + data.getCountScore());


        // The action listener gets the chaining decision, and the close listener only refreshes
        // the page's medal list.
        dialog.getActionButton().setOnClickListener(new MedalDialogConfirmListener(this, hasUnGetMedal, nextMedalType, dialog));
        dialog.getCloseButton().setOnClickListener(new MedalDialogCloseListener(this, dialog));
    }

    @Override
    public void onFailure(Call<ResponseDate<VideoCount>> call, Object response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        MedalDialog dialog = new MedalDialog(fragment.mActivity);
        dialog.show();
        dialog.getActionButton().setText("");
        // The failure dialog hides the reward and score views and shows the error view; its action
        // retries the same medalType through MedalDialogRetryListener.
        dialog.getRewardView().setVisibility(View.GONE);
        dialog.getScoreText().setVisibility(View.GONE);
        dialog.getErrorView().setVisibility(View.VISIBLE);
        dialog.getActionButton().setOnClickListener(new MedalDialogRetryListener(this, dialog));
        dialog.getCloseButton().setOnClickListener(new MedalDialogDismissListener(this, dialog));
    }
}
