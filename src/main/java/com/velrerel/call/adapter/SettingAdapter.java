/*
 * Binds the settings list and picks each row's extras by item id: a status text for 0, the version
 * for 6, a fixed line for 5, and a call-log switch for 10. Tapping a row passes its title and id
 * to the ItemClickListener. The switch on row 10 toggles AppConfig's call-log flag and starts or
 * stops PhoneNotificationService, first asking for READ_CALL_LOG when it is not granted.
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
import app.call.core.util.AppInfoUtil;
import app.call.core.util.PermissionUtil;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<ItemMeBean, BaseViewHolder> {

    public Activity context;

    public ItemClickListener mOnClickItemListener;

    public SettingAdapter(Activity context, int layoutResId, @Nullable List<ItemMeBean> data,
                          ItemClickListener clickItemListener) {
        super(layoutResId, data);
        this.context = context;
        mOnClickItemListener = clickItemListener;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemMeBean item) {
        ImageView rv_item_icon = helper.getView(R.id.rv_item_icon);
        TextView rv_item_title = helper.getView(R.id.rv_item_title);
        View rv_item_line = helper.getView(R.id.rv_item_line);
        TextView rightContent = helper.getView(R.id.right_content);
        final ImageView switchBtn = helper.getView(R.id.switch_btn);
        // Only rows 5 and 10 show the divider.
        if (item.getId() == 10 || item.getId() == 5) {
            rv_item_line.setVisibility(View.VISIBLE);
        } else {
            rv_item_line.setVisibility(View.GONE);
        }

        switch (item.getId()) {
            case 0:
                rightContent.setVisibility(View.VISIBLE);
                // The text follows item.isState() and not a live check of the system.
                if (item.isState()) {
                    rightContent.setText("已开启");
                } else {
                    rightContent.setText("未开启");
                }
                break;
            case 6:
                rightContent.setVisibility(View.VISIBLE);
                // Version name, with a "-debug" suffix when app.call.core.config.AppConfig.DEBUG is set.
                rightContent.setText("当前版本：" + BaseApp.getVersionName() + (app.call.core.config.AppConfig.DEBUG ? "-debug" : ""));
                break;
            case 5:
                rightContent.setVisibility(View.VISIBLE);
                rightContent.setText("您的好评是我们的动力");
                break;
            case 10:
				// Row 10 hides both switchBtn and rightContent, but the switch state and its
				// listener are still set below.
				switchBtn.setVisibility(View.GONE);
				rightContent.setVisibility(View.GONE);
				// Without READ_CALL_LOG the switch shows as off even when the stored flag is on.
				if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CALL_LOG})) {
					switchBtn.setSelected(AppConfig.isCallLogEnabled());
				} else {
					switchBtn.setSelected(false);
				}
				switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built first so that both the toggle branch and the permission callback
                        // can stop the same service.
                        final Intent intent = new Intent(BaseApp.getContext(), PhoneNotificationService.class);
						if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CALL_LOG})) {
							// The flag is flipped first and then read back for both the switch and
							// the service choice; e.g. true becomes false, the switch deselects
							// and the service is stopped.
							AppConfig.setCallLogEnabled(!AppConfig.isCallLogEnabled());
							switchBtn.setSelected(AppConfig.isCallLogEnabled());
							if (AppConfig.isCallLogEnabled()) {
								PhoneNotificationService.startCallLogService();
							} else {
								BaseApp.getContext().stopService(intent);
							}
						} else {
							// The Activity and request code 0 are passed, and the result comes
							// back through the PermissionUtil callback.
							PermissionUtil.requestPermissions(context, 0, new String[]{Manifest.permission.READ_CALL_LOG}, new PermissionUtil.PermissionCallback() {
								@Override
								public void onPermissionGranted() {
									// On a grant the flag is set to true, so the check just below
									// takes the start branch.
									AppConfig.setCallLogEnabled(true);
									switchBtn.setSelected(true);
									if (AppConfig.isCallLogEnabled()) {
										PhoneNotificationService.startCallLogService();
									} else {
										BaseApp.getContext().stopService(intent);
									}
								}

								@Override
								public void onPermissionDenied() {
								}
							});

						}

					}
                });
                break;
            default:
                // Other ids hide rightContent, and switchBtn visibility is not changed here.
                rightContent.setVisibility(View.GONE);
                break;
        }
        rv_item_icon.setImageResource(item.getImgResId());
        rv_item_title.setText(item.getTitle());
        // Set again on each bind so the listener carries the title and id of the item now bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onItemClick(item.getTitle(), item.getId());
                }
            }
        });
    }


    public interface ItemClickListener {
        void onItemClick(String title, int id);
    }
}
