/*
 * Blacklist hub screen with a close button, an entry that opens the interception dialog, and an
 * entry that opens BlackListManagerActivity.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.R;

import app.shared.core.ui.widget.dialog.InterceptDialog;

public class BlacklistActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.ll_black_list)
    public RelativeLayout llBlackList;
    @BindView(R.id.ll_interception)
    public RelativeLayout llInterception;

    @Override
    public int bindLayout() {
        return R.layout.acitivity_black_list;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("黑名单");
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    public static void startActivity(Context context) {
        Intent launcher = new Intent(context, BlacklistActivity.class);
        // Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launcher);
    }

    @OnClick({R.id.btn_close, R.id.ll_interception, R.id.ll_black_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.ll_interception:
                // Opened with mode 0 and no selection listener, unlike the manager screen's mode 1
                // chooser.
                new InterceptDialog(this,0).show();
                break;
            case R.id.ll_black_list:
                // Starts from an activity context, so no new-task flag is added.
                BlackListManagerActivity.startActivity(this);
                break;
        }
    }
}
