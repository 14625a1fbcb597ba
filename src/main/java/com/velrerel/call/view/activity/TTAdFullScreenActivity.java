/*
 * Transparent activity opened through startActivity without extras. It gives BaseActivity the
 * activity_transparent layout, and its view, parameter, business and destroy hooks add nothing
 * beyond the base class, so opening it shows only that transparent layout.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.R;

public class TTAdFullScreenActivity extends BaseActivity {


    public static void startActivity(Context context) {

        Intent intent = new Intent(context, TTAdFullScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_transparent;
    }

    @Override
    public void initView(View mContextView) {
    }

    @Override
    public void initParms(Bundle parms) {

    }



    @Override
    public void doBusiness(Context mContext) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadAd(String adId, int adHeight) {

    }

}
