/*
 * Shows a two-row list under a title bar. The rows are built from the TITLE_NAME entries and
 * displayed through RedressSimCardAdapter in a vertical RecyclerView. Item clicks are forwarded to
 * itemClickEvent with the clicked position, and the close button finishes the screen.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.adapter.RedressSimCardAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import java.util.ArrayList;
import java.util.List;

public class RedressSimCardActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Row titles by index; getListData reads indices 0 and 1, so the array must hold at least two
     * entries.
     */
    public String[] TITLE_NAME = {
            "拨号卡槽颠倒",
            "通话记录卡槽颠倒"
    };

    public RedressSimCardAdapter mSettingAdapter;
    /**
     * getListData reuses this list: it clears and refills the same object instead of creating a
     * new one.
     */
    public List<ItemMeBean> settingBeanList = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_redress_simcard;
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("纠正双卡错误");

        // The list is filled before the adapter is built, and the adapter is handed this same list
        // object.
        settingBeanList = getListData();
        mSettingAdapter = new RedressSimCardAdapter(this, R.layout.rv_item_setting, settingBeanList, new RedressSimCardAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                itemClickEvent(position);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mSettingAdapter);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RedressSimCardActivity.class);
        // An Activity is a ContextThemeWrapper; other contexts, such as the application context,
        // need the new-task flag to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 构建列表项数据
     */
    private List<ItemMeBean> getListData() {
        // Clearing first keeps repeated calls from growing the list beyond two rows.
        settingBeanList.clear();

        ItemMeBean itemMeBean0 = new ItemMeBean();
        // Each row's id matches its TITLE_NAME index.
        itemMeBean0.setId(0);
        itemMeBean0.setTitle(TITLE_NAME[0]);
        settingBeanList.add(itemMeBean0);

        ItemMeBean itemMeBean1 = new ItemMeBean();
        itemMeBean1.setId(1);
        itemMeBean1.setTitle(TITLE_NAME[1]);
        settingBeanList.add(itemMeBean1);

        return settingBeanList;
    }

    public void itemClickEvent(int id) {

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }
}
