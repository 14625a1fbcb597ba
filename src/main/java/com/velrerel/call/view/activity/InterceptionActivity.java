/*
 * Shows the harassment-interception screen: a master switch plus four category rows whose checked
 * states are read from and written back to AppConfig as one InterceptionType. initView builds the
 * rows with getListData, wires the row click handler and the switch, then opens
 * InterceptionFormDialog if a phone number arrived under FORM_DIALOG. The field type is shared by
 * the row handler, getListData and selectInterceptionType. Each category's row index must match
 * its getter or setter in all three places.
 */
package com.velrerel.call.view.activity;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.InterceptionAdapter;
import com.velrerel.call.data.bean.InterceptionType;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import lib.call.core.ui.widget.dialog.InterceptionFormDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 骚扰拦截
 */
public class InterceptionActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.switch_btn)
    public ImageView switchBtn;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    /**
     * Intent extra key for the phone number; when the extra is present and non-empty, initView
     * opens the form dialog for it.
     */
    public static final String FORM_DIALOG = "form_dialog";

    /**
     * Set from the launching intent in initParms, so it is null when the activity was started
     * through the one-argument startActivity.
     */
    public String phone;

    /**
     * Row order here fixes the category mapping: index 0 cheats, 1 harass, 2 hourse promote, 3 ad,
     * matching getListData, selectInterceptionType and the switch in the row handler.
     */
    public String[] TITLE_NAME = {"诈骗电话", "骚扰电话", "房产中介", "广告保险"};
    public List<ItemMeBean> settingBeanList = new ArrayList<>();
    public InterceptionAdapter mAdapter;
    /**
     * Working copy of the saved categories: loaded in getListData, replaced in
     * selectInterceptionType and changed by row taps before being saved whole.
     */
    public InterceptionType type;

    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, InterceptionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_interception;
    }

    @Override
    public void initParms(Bundle parms) {
        // initView reads phone to decide on the dialog, so this must run before it.
        phone = getIntent().getStringExtra(FORM_DIALOG);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("骚扰拦截");

        // getListData clears the old field list and returns a new one, which becomes both the
        // adapter's data and settingBeanList, so row taps update the same objects the adapter
        // shows.
        List<ItemMeBean> itemMeBeanList = getListData();
        settingBeanList = itemMeBeanList;
        mAdapter = new InterceptionAdapter(R.layout.rv_item_interception, itemMeBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while the master switch is off, leaving both the row view and
                // the saved type unchanged.
                if (!AppConfig.isInterceptionOn()) {
                    return;
                }
                // The tapped child's selected flag acts as the checkbox; flipping it gives the new
                // checked value, e.g. an unselected row 1 becomes selected and isChecked is true.
                view.setSelected(!view.isSelected());
                boolean isChecked = view.isSelected();

                // type is null when nothing was saved yet, so a fresh InterceptionType is created
                // to give the setter below a target.
                if (type == null) {
                    type = new InterceptionType();
                }

                if (settingBeanList != null && position <= settingBeanList.size()) {
                    settingBeanList.get(position).setState(isChecked);
                }

                // A position outside 0 to 3 matches no case, so type is saved unchanged.
                switch (position) {
                    case 0:
                        type.setCheats(isChecked);
                        break;
                    case 1:
                        type.setHarass(isChecked);
                        break;
                    case 2:
                        type.setHoursePromote(isChecked);
                        break;
                    case 3:
                        type.setAd(isChecked);
                        break;
                }

                // The whole type is saved on every tap, so tapping row 1 on while cheats is
                // already true stores cheats and harass both as true.
                AppConfig.saveInterceptionType(type);
            }
        });

        // The switch shows the stored on/off flag; when off, the adapter is told rows cannot be
        // chosen, and when on, the row states already come from getListData.
        switchBtn.setSelected(AppConfig.isInterceptionOn());
        if (!AppConfig.isInterceptionOn()) {
            clearSelected();
        }

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled in AppConfig first and then read back, so the view and the
                // branch below follow the stored value.
                AppConfig.setInterceptionOn(!AppConfig.isInterceptionOn());
                v.setSelected(AppConfig.isInterceptionOn());
                if (AppConfig.isInterceptionOn()) {
                    selectInterceptionType();
                } else {
                    clearSelected();
                }
            }
        });

        // Only a non-empty number passed under FORM_DIALOG opens the dialog.
        if (!TextUtils.isEmpty(phone)) {
            InterceptionFormDialog dialog = new InterceptionFormDialog(this, phone);
            dialog.show();
        }
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * Does nothing before initView has created the adapter; otherwise passes false to setCanChoose
     * without touching row states or the saved type.
     */
    private void clearSelected() {
        if (mAdapter == null || settingBeanList == null) {
            return;
        }
        mAdapter.setCanChoose(false);
    }

    /**
     * Called here only after the switch turns on, so this branch reloads type from AppConfig and
     * drops any in-memory edits.
     */
    private void selectInterceptionType() {
        if (AppConfig.isInterceptionOn()) {
            type = AppConfig.getInterceptionType();
        }

        // With nothing saved, a default InterceptionType is created and persisted so later taps
        // and reads find one.
        if (type == null) {
            type = new InterceptionType();
            AppConfig.saveInterceptionType(type);
        }
        if (mAdapter == null || settingBeanList == null) {
            return;
        }
        // Only flags that are true set a row's state; rows for false flags keep whatever state
        // they already had.
        if (type.isCheats()) {
            settingBeanList.get(0).setState(true);
        }
        if (type.isHarass()) {
            settingBeanList.get(1).setState(true);
        }
        if (type.isHoursePromote()) {
            settingBeanList.get(2).setState(true);
        }
        if (type.isAd()) {
            settingBeanList.get(3).setState(true);
        }

        mAdapter.setCanChoose(true);
    }

    /**
     * Builds four rows in TITLE_NAME order with ids 0 to 3, taking each state from the saved type;
     * when no type is saved, the state setter is not called.
     */
    private List<ItemMeBean> getListData() {
        settingBeanList.clear();
        type = AppConfig.getInterceptionType();

        // This local list shadows the field; the field was cleared above, and the caller replaces
        // it with the returned list.
        List<ItemMeBean> settingBeanList = new ArrayList<>();

        ItemMeBean bean = new ItemMeBean();
        bean.setId(0);
        bean.setTitle(TITLE_NAME[0]);
        if (type != null) {
            bean.setState(type.isCheats());
        }
        settingBeanList.add(bean);

        ItemMeBean bean1 = new ItemMeBean();
        bean1.setId(1);
        bean1.setTitle(TITLE_NAME[1]);
        if (type != null) {
            bean1.setState(type.isHarass());
        }
        settingBeanList.add(bean1);

        ItemMeBean bean2 = new ItemMeBean();
        bean2.setId(2);
        bean2.setTitle(TITLE_NAME[2]);
        if (type != null) {
            bean2.setState(type.isHoursePromote());
        }
        settingBeanList.add(bean2);

        ItemMeBean bean3 = new ItemMeBean();
        bean3.setId(3);
        bean3.setTitle(TITLE_NAME[3]);
        if (type != null) {
            bean3.setState(type.isAd());
        }
        settingBeanList.add(bean3);

        return settingBeanList;
    }

    /**
     * Launches with a phone number from any Context: the NEW_TASK flag lets a non-activity context
     * start it.
     */
    public static void startActivity(Context activity, String phone) {
        Intent intent = new Intent(activity, InterceptionActivity.class);
        intent.putExtra(FORM_DIALOG, phone);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // addParentStack adds the parent activities declared for InterceptionActivity in the
        // manifest, and startActivities launches that stack, so Back returns through them.
        TaskStackBuilder.create(activity).addParentStack(intent.getComponent()).addNextIntent(intent).startActivities();
    }
}
