/*
 * Hosts an IncomeFragment that shows the medal page for the current user and forwards activity
 * results to that fragment. The screen is reached through the "/activity/medal" route.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.fragment.IncomeFragment;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;

@Route(path = "/activity/medal")
public class MedalActivity extends BaseActivity {

    public IncomeFragment incomeFragment;
    @Override
    public void initView(View view) {
        // The page address is AppConfig.medalUrl with the user id appended directly, with no
        // separator added here. The fragment is created with a fixed title and a true flag.
        incomeFragment = IncomeFragment.newIntance(AppConfig.medalUrl + UserManager.getInstance().getUserId(), "我的勋章", true);
        getSupportFragmentManager().beginTransaction().add(R.id.container_view, incomeFragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand so the fragment sees them. The check skips forwarding when
        // no fragment has been created.
        if (incomeFragment != null) {
            incomeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_medal;
    }
}
