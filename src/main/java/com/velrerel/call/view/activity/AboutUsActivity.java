package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.velrerel.call.adapter.AboutUsAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.call.core.config.AppConfig;

/**
 * "About us" (settings row 7): the app's name and version, and its user agreement and privacy
 * policy pages.
 */
public class AboutUsActivity extends BaseActivity {

    public String[] TITLE_NAME = {"用户协议", "隐私政策"};
    public String[] PAGE = {"/cs_license.html", "/cs_privacy.html"};

    public Button mCloseBtn;
    public TextView mTopBarTitle;
    public TextView mVersionText;
    public RecyclerView mRecyclerView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        mCloseBtn = view.findViewById(R.id.btn_close);
        mTopBarTitle = view.findViewById(R.id.tv_top_bar_title);
        mVersionText = view.findViewById(R.id.tv_version);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarTitle.setText("关于我们");
        mVersionText.setText(getString(R.string.app_name) + " " + BaseApp.getVersionName());
        List<ItemMeBean> list = new ArrayList<>();
        for (int i = 0; i < TITLE_NAME.length; i++) {
            ItemMeBean bean = new ItemMeBean();
            bean.setId(i);
            bean.setTitle(TITLE_NAME[i]);
            list.add(bean);
        }
        AboutUsAdapter adapter = new AboutUsAdapter(list);
        adapter.setOnClickItemListener(new AboutUsAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(String title, int id) {
                CustomWebViewActivity.startActivity(mContext, AppConfig.H5_HOST + PAGE[id], title);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
