package com.velrerel.call.view.widget.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrerel.accessibility.PermissionType;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.util.ToastUtil;
import lib.call.core.utils.ActivityCompatHelper;

public class PermissionJudgeDialog extends Activity implements View.OnClickListener {
    public TextView titleView;
    public Button closeButton;
    public Button failedButton;
    public Button successButton;
    public int permissionType;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.btn_dialog_failed:
                if (permissionType == PermissionType.TYPE_OVERLAY.getValue()) {
                        AppConfig.setOverlayGranted(false);
                } else if (permissionType == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                    AppConfig.setNotificationListenerGranted(false);
                } else if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                    AppConfig.setSelfStartupGranted(false);
                } else if (permissionType == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                    AppConfig.setAllowNotificationGranted(false);
                } else if (permissionType == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                    AppConfig.setManageWriteSettingsGranted(false);
                } else if (permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                    AppConfig.setLockScreenShowGranted(false);
                } else if (permissionType == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                    AppConfig.setBackgroundShowGranted(false);
                } else if (permissionType == PermissionType.TYPE_PHONE_CALL.getValue()) {
                    AppConfig.setPhoneCallGranted(false);
                }
                finish();
                break;
            case R.id.btn_dialog_success:
                if (permissionType == PermissionType.TYPE_OVERLAY.getValue()) {
                        AppConfig.setOverlayGranted(true);
                } else if (permissionType == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                    AppConfig.setNotificationListenerGranted(true);
                } else if (permissionType == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                    AppConfig.setSelfStartupGranted(true);
                } else if (permissionType == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                    AppConfig.setAllowNotificationGranted(true);
                } else if (permissionType == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                    AppConfig.setManageWriteSettingsGranted(true);
                } else if (permissionType == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                    AppConfig.setLockScreenShowGranted(true);
                } else if (permissionType == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                    AppConfig.setBackgroundShowGranted(true);
                } else if (permissionType == PermissionType.TYPE_PHONE_CALL.getValue()) {
                    AppConfig.setPhoneCallGranted(true);
                }
                finish();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (ActivityCompatHelper.isTranslucentOrFloating(this)) {
                //Android 8.0 兼容处理，需在 super.onCreate 之前调用
                ActivityCompatHelper.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_judge_dialog);
        //页面标题
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (Button) findViewById(R.id.btn_close);
        failedButton = (Button) findViewById(R.id.btn_dialog_failed);
        successButton = (Button) findViewById(R.id.btn_dialog_success);
        permissionType = getIntent().getExtras().getInt("permissionType");
        if (PermissionType.valueOf(permissionType) != null) {
            titleView.setText(PermissionType.valueOf(permissionType).getName());
        }
        failedButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtil.dismiss();
    }

}
