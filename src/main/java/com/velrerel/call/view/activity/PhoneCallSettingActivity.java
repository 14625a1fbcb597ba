/*
 * Shows a fixed five-row list of dialing and dual-SIM settings and routes a tap on each row to a
 * dialog or another screen. getListData fills the rows, the adapter reports taps by position to
 * itemClickEvent, and the dialogs write back into the rows and ask the adapter to redraw. Row
 * positions, row ids and TITLE_NAME indices must stay aligned, because the click switch and the
 * SIM-name callback find rows by index.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.adapter.CallphoneSettingAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import common.call.core.view.widget.dialog.SelectCallSimDialog;
import common.call.core.view.widget.dialog.SimNameInputDialog;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public List<ItemMeBean> settingBeanList = new ArrayList<>();
    public CallphoneSettingAdapter mSettingAdapter;
    public SimNameInputDialog mSimNameInputDialog;
    public SelectCallSimDialog mSelectCallSimDialog;
    /**
     * Row titles in display order; each index is also the row's id and its position in the list.
     */
    public String[] TITLE_NAME = new String[]{"默认呼叫卡", "使用该记录最新通话的卡", "卡1","卡2","纠正双卡错误"};


    @Override
    public int bindLayout() {
        return R.layout.activity_phonecall_setting;
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("拨号及双卡");
        // getListData refills this same list object and returns it, so the adapter holds the list
        // that the dialogs later edit.
        settingBeanList = getListData();
        mSettingAdapter = new CallphoneSettingAdapter(this, R.layout.rv_item_setting, settingBeanList, new CallphoneSettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                itemClickEvent(position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mSettingAdapter);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(final Context mContext) {
    }


    private List<ItemMeBean> getListData() {
        // Clearing first means a repeated call never doubles the rows.
        settingBeanList.clear();
        ItemMeBean meBean1 = new ItemMeBean();
        meBean1.setId(0);
        meBean1.setTitle(TITLE_NAME[0]);
        settingBeanList.add(meBean1);

        ItemMeBean meBean2 = new ItemMeBean();
        meBean2.setId(1);
        meBean2.setCount("点击通话记录回拨时");
        meBean2.setTitle(TITLE_NAME[1]);
        // Only the second row carries a switch state, read from AppConfig when the list is built.
        meBean2.setState(AppConfig.getCallSwitchState());
        settingBeanList.add(meBean2);

        ItemMeBean meBean3 = new ItemMeBean();
        meBean3.setId(2);
        meBean3.setTitle(TITLE_NAME[2]);
        settingBeanList.add(meBean3);

        ItemMeBean meBean4 = new ItemMeBean();
        meBean4.setId(3);
        meBean4.setTitle(TITLE_NAME[3]);
        settingBeanList.add(meBean4);

        ItemMeBean meBean5 = new ItemMeBean();
        meBean5.setId(4);
        meBean5.setTitle(TITLE_NAME[4]);
        settingBeanList.add(meBean5);

        return settingBeanList;
    }

    /**
     * 显示卡名称输入弹窗
     */
    private void showInputSimNameDialog(final int index) {
        // One dialog instance is reused, so the listener is set again on every show; the index
        // tells the dialog which SIM is being named.
        if(mSimNameInputDialog == null) {
            mSimNameInputDialog = new SimNameInputDialog(this);
        }
        mSimNameInputDialog.setOnNameInputListener(new SimNameInputDialog.OnNameInputListener() {
            @Override
            public void onNameInput(String name, int simId) {
                // SIM 1 writes its name into row 2 and SIM 2 into row 3; any other id changes
                // nothing but still triggers a redraw.
                if(simId == 1) {
                    settingBeanList.get(2).setCount(name);
                } else if(simId == 2) {
                    settingBeanList.get(3).setCount(name);
                }
                mSettingAdapter.notifyDataSetChanged();
            }
        });
        mSimNameInputDialog.show(index);
    }

    private void showSelectSimDialog() {
        if(mSelectCallSimDialog == null) {
            mSelectCallSimDialog = new SelectCallSimDialog(this);
        }
        // On dismiss the whole list is redrawn, but the rows themselves are not rebuilt here.
        mSelectCallSimDialog.setOnClickListener(new SelectCallSimDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSettingAdapter.notifyDataSetChanged();
            }
        });
        mSelectCallSimDialog.show();
    }

    public void itemClickEvent(int position) {
        // Position 1 has no case, so a tap on the second row does nothing here, and positions
        // outside 0 to 4 are ignored.
        switch (position) {
            case 0:
                showSelectSimDialog();
                break;
            case 2:
                showInputSimNameDialog(1);
                break;
            case 3:
                showInputSimNameDialog(2);
                break;
            case 4:
                RedressSimCardActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    public static void startActivity(Context applicationContext) {
        // Starts the screen with a plain intent and no extra flags.
        Intent intent = new Intent(applicationContext, PhoneCallSettingActivity.class);
        applicationContext.startActivity(intent);
    }
}
