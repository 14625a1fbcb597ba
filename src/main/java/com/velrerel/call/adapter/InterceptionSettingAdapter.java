/*
 * Binds the rows of an interception settings list, choosing what each row shows from the item id.
 * Id 0 shows an arrow and an on or off status text from the item state. Id 1 shows an arrow and a
 * divider line. Id 2 shows a switch for call-log handling, and any other id shows only the title.
 * The switch reads and writes the shared AppConfig call-log flag. It starts or stops
 * PhoneNotificationService only when READ_CALL_LOG is granted, and otherwise asks for the
 * permission first. Taps on the row container go to the adapter's child click listener, so the
 * host screen acts on them.
 */
package com.velrerel.call.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.service.PhoneNotificationService;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.PermissionUtil;

import java.util.List;

public class InterceptionSettingAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    /**
     * Kept from construction so the switch's permission request has an Activity. In this class the
     * name hides the context field inherited from BaseQuickAdapter.
     */
    public Activity mContext;

    public InterceptionSettingAdapter(Activity context, @Nullable List<ItemMeBean> dataList) {
        super(R.layout.rv_item_setting, dataList);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean item) {
        ImageView iv_icon = helper.getView(R.id.rv_item_icon);
        TextView tv_title = helper.getView(R.id.rv_item_title);
        View line_view = helper.getView(R.id.rv_item_line);
        ImageView allrow_icon = helper.getView(R.id.allrow_icon);//右箭头
        TextView tv_content = helper.getView(R.id.right_content);//右侧内容

        ImageView switch_btn = helper.getView(R.id.switch_btn);

        // Only the row with id 1 gets the divider line; every other row hides it.
        if (item.getId() == 1) {
            line_view.setVisibility(View.VISIBLE);
        } else {
            line_view.setVisibility(View.GONE);
        }

        // The switch is hidden again on every bind because view holders are recycled, and only
        // case 2 shows it again.
        switch_btn.setVisibility(View.GONE);
        switch (item.getId()) {
            case 0:
                allrow_icon.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                if (item.isState()){
                    tv_content.setText("已开启");
                }else {
                    tv_content.setText("未开启");
                }
                break;
            case 1:
                allrow_icon.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);

                break;
            case 2:
                switch_btn.setVisibility(View.VISIBLE);
                allrow_icon.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);

                // The switch shows the stored flag only while the permission is held, so a revoked
                // permission shows it as off even when the flag is still true.
                if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CALL_LOG})) {
                    switch_btn.setSelected(AppConfig.isCallLogEnabled());
                } else {
                    switch_btn.setSelected(false);
                }
                // The listener is replaced on each bind and captures this holder's switch, so a
                // click always updates the view that is currently bound.
                switch_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Targets PhoneNotificationService and is used only to stop it; starting
                        // goes through the service's own static method.
                        final Intent intent = new Intent(BaseApp.getContext(), PhoneNotificationService.class);
                        //对有权限做处理
                        if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CALL_LOG})) {
                            // Flips the stored flag, then reads it back so the switch and the
                            // start or stop decision follow the saved value.
                            AppConfig.setCallLogEnabled(!AppConfig.isCallLogEnabled());
                            switch_btn.setSelected(AppConfig.isCallLogEnabled());
                            if (AppConfig.isCallLogEnabled()) {
                                PhoneNotificationService.startCallLogService();
                            } else {
                                BaseApp.getContext().stopService(intent);
                            }
                        } else {
                            //申请相关权限
                            PermissionUtil.requestPermissions(mContext, 0, new String[]{Manifest.permission.READ_CALL_LOG}, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    AppConfig.setCallLogEnabled(true);
                                    switch_btn.setSelected(true);
                                    if (AppConfig.isCallLogEnabled()) {
                                        PhoneNotificationService.startCallLogService();
                                    } else {
                                        BaseApp.getContext().stopService(intent);
                                    }
                                }

                                // On denial the flag and the switch stay as they were.
                                @Override
                                public void onPermissionDenied() {

                                }
                            });
                        }
                    }
                });
                break;
            default:
                allrow_icon.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                break;

        }
        // Rows here never show the leading icon, even though the layout has one.
        iv_icon.setVisibility(View.GONE);
        tv_title.setText(item.getTitle());
        // Registers the whole row as a child-click target; the host tells rows apart by item.
        helper.addOnClickListener(R.id.ll_container);
    }


}
