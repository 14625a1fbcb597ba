package com.velrerel.call.view.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.data.bean.VersionBean;
import com.velrerel.call.data.event.EventDownloadProgress;
import com.velrerel.call.service.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.main.common.ui.dialog.BaseDialog;
import app.shared.core.config.store.AppConfig;

/**
 * Offers a new version: its name and notes, "update" downloads the APK with DownloadService
 * (which installs it when done) and shows the progress here. A forced update cannot be closed.
 * Showing the dialog records the time and version, which decide when it is offered again.
 */
public class UpdateDialog extends BaseDialog {

    public final Activity activity;
    public final VersionBean versionBean;
    public TextView titleView;
    public TextView contentView;
    public TextView progressText;
    public ProgressBar progressBar;
    public Button updateButton;
    public Button laterButton;

    public UpdateDialog(Activity activity, VersionBean versionBean) {
        super(activity);
        this.activity = activity;
        this.versionBean = versionBean;
    }

    public static void showDialog(Activity activity, VersionBean versionBean) {
        if (activity == null || activity.isFinishing() || versionBean == null) {
            return;
        }
        new UpdateDialog(activity, versionBean).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        titleView = findViewById(R.id.tv_update_title);
        contentView = findViewById(R.id.tv_update_content);
        progressText = findViewById(R.id.tv_update_progress);
        progressBar = findViewById(R.id.pb_update);
        updateButton = findViewById(R.id.btn_update);
        laterButton = findViewById(R.id.btn_update_later);

        boolean force = versionBean.getIsForceUpdate() == 1;
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        titleView.setText("发现新版本 " + versionBean.getVersionName());
        contentView.setText(versionBean.getContent());
        laterButton.setVisibility(force ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        AppConfig.setUpdateTip(System.currentTimeMillis(), versionBean.getVerCode());
    }

    private void startDownload() {
        updateButton.setEnabled(false);
        updateButton.setText("正在下载");
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0%");
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("APKPath", versionBean.getUrl());
        intent.putExtra("APKVersion", versionBean.getVersionName());
        activity.startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(EventDownloadProgress event) {
        if (event.isError()) {
            updateButton.setEnabled(true);
            updateButton.setText("重新下载");
            progressText.setText("下载失败");
            return;
        }
        progressBar.setProgress((int) event.getProgress());
        progressText.setText(event.getProgress() + "%");
        if (event.isSuccess()) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
