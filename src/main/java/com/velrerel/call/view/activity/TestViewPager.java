/*
 * Screen built on BaseActivity whose hooks are all empty and whose bindLayout returns 0, so it
 * supplies no layout, views, parameters or work.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrerel.call.manager.base.BaseActivity;

public class TestViewPager extends BaseActivity {
    @Override
    public int bindLayout() {


        return 0;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
