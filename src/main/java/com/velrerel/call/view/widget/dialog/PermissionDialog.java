package com.velrerel.call.view.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.view.widget.SharePopView;

import java.util.ArrayList;
import java.util.List;

import app.call.core.util.PermissionUtil;
import app.main.common.ui.dialog.BaseDialog;

/**
 * The player's dialog with two faces. show() lists the runtime permissions a call show needs that
 * are still denied and asks for them: when all are granted it closes and hands 200 to the result
 * callback; when some stay denied the list is refreshed and the dialog stays. createDialog() shows
 * the share panel that unlocks a video instead, passing each share target to the listener.
 */
public class PermissionDialog extends BaseDialog {

    public static final int RESULT_GRANTED = 200;

    public interface PermissionDialogListener {
        void onClickWxShare();

        void onClickWxCircleShare();

        void onClickQqShare();

        void onClickZoneShare();

        void onClickDouyinShare();

        void onClose();
    }

    private final Activity activity;
    private ValueCallback<Integer> resultCallback;
    private boolean contentSet;

    public PermissionDialog(Context context) {
        super(context);
        activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The runtime permissions the call show needs; ANSWER_PHONE_CALLS exists from O on.
     */
    public static String[] getCallShowPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.CALL_PHONE);
        list.add(Manifest.permission.READ_CALL_LOG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        return list.toArray(new String[0]);
    }

    public static boolean isAllGranted(Context context) {
        return getDenied(context).isEmpty();
    }

    private static List<String> getDenied(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : getCallShowPermissions()) {
            if (!PermissionUtil.hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void setResultCallback(ValueCallback<Integer> callback) {
        this.resultCallback = callback;
    }

    /**
     * Shows the share panel; the listener hears the chosen target or the close.
     */
    public void createDialog(final PermissionDialogListener listener) {
        SharePopView shareView = new SharePopView(getContext());
        shareView.setOnClickListener(new SharePopView.OnSharePopClickListener() {
            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onWxShareClick() {
                listener.onClickWxShare();
            }

            @Override
            public void onPyqShareClick() {
                listener.onClickWxCircleShare();
            }

            @Override
            public void onQqShareClick() {
                listener.onClickQqShare();
            }

            @Override
            public void onZoneShareClick() {
                listener.onClickZoneShare();
            }

            @Override
            public void onDouyinShareClick() {
                listener.onClickDouyinShare();
            }
        });
        setContentView(shareView);
        contentSet = true;
        show();
    }

    @Override
    public void show() {
        if (!contentSet) {
            setContentView(R.layout.dialog_permission_request);
            contentSet = true;
            findViewById(R.id.iv_permission_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.btn_permission_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDenied();
                }
            });
            fillDeniedList();
        }
        super.show();
    }

    private void fillDeniedList() {
        LinearLayout listView = findViewById(R.id.ll_permission_list);
        listView.removeAllViews();
        List<String> names = new ArrayList<>();
        for (String permission : getDenied(getContext())) {
            String name = getPermissionName(permission);
            if (!names.contains(name)) {
                names.add(name);
                TextView row = new TextView(getContext());
                row.setText(name);
                row.setPadding(0, 8, 0, 8);
                listView.addView(row);
            }
        }
    }

    private static String getPermissionName(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储：保存来电视频";
        } else if (Manifest.permission.READ_CALL_LOG.equals(permission)) {
            return "通话记录：识别来电";
        }
        return "电话：展示来电号码";
    }

    private void requestDenied() {
        if (activity == null) {
            return;
        }
        PermissionUtil.requestPermissions(activity, 0, getCallShowPermissions(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(RESULT_GRANTED);
                }
            }

            @Override
            public void onPermissionDenied() {
                fillDeniedList();
            }
        });
    }
}
