/*
 * Shows the interception settings list: three rows, of which the first two open
 * InterceptionActivity and BlacklistActivity, plus a switch that toggles AppConfig's
 * call-intercept flag. The first row's state mirrors AppConfig.isInterceptionOn, a flag separate
 * from the one the switch controls. onResume re-reads that flag so a change made in
 * InterceptionActivity shows on return.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.InterceptionSettingAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class InterceptionSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.switch_btn)
    public ImageView switchBtn;

    /**
     * Row index follows this order, and the click handler switches on that index.
     */
    public String[] TITLE_NAME = {"骚扰拦截", "黑名单", "通知栏通话记录"};
    public InterceptionSettingAdapter mAdapter;

    public List<ItemMeBean> settingBeanList = new ArrayList<>();


    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, InterceptionSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_interception_setting;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("骚扰拦截及其他设置");

        // The returned list becomes the field, so onResume updates the same row object the adapter
        // displays.
        List<ItemMeBean> itemMeBeanList = getListData();
        settingBeanList = itemMeBeanList;
        mAdapter = new InterceptionSettingAdapter(this, itemMeBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row 2 has no case, so tapping its child view does nothing here.
                switch (position) {
                    case 0:
                        InterceptionActivity.startActivity(InterceptionSettingActivity.this);
                        break;
                    case 1:
                        BlacklistActivity.startActivity(InterceptionSettingActivity.this);
                        break;
                }
            }
        });

        // This switch reads and writes isCallInterceptEnabled, not isInterceptionOn, so it never
        // changes the first row's state.
        switchBtn.setSelected(AppConfig.isCallInterceptEnabled());
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle, then read back, so the view shows the value that was stored.
                AppConfig.setCallInterceptEnabled(!AppConfig.isCallInterceptEnabled());
                v.setSelected(AppConfig.isCallInterceptEnabled());
            }
        });
    }

    /**
     * Builds rows with ids 0 to 2; only row 0 gets a state, taken from the interception flag.
     */
    private List<ItemMeBean> getListData() {
        settingBeanList.clear();

        // This local list shadows the cleared field; the caller assigns the result back to it.
        List<ItemMeBean> settingBeanList = new ArrayList<>();

        ItemMeBean bean1 = new ItemMeBean();
        bean1.setId(0);
        bean1.setTitle(TITLE_NAME[0]);
        bean1.setState(AppConfig.isInterceptionOn());
        settingBeanList.add(bean1);

        ItemMeBean bean2 = new ItemMeBean();
        bean2.setId(1);
        bean2.setTitle(TITLE_NAME[1]);
        settingBeanList.add(bean2);

        ItemMeBean bean3 = new ItemMeBean();
        bean3.setId(2);
        bean3.setTitle(TITLE_NAME[2]);
        settingBeanList.add(bean3);

        return settingBeanList;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * Refreshing on resume picks up the flag after returning from InterceptionActivity; for
     * example, switching interception off there shows row 0 off here. The guards cover a call
     * before initView has built the list and adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (settingBeanList != null && settingBeanList.size() > 0) {
            settingBeanList.get(0).setState(AppConfig.isInterceptionOn());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
