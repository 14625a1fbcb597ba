/*
 * Lets the user enter an invite code and bind it to their account through ApiClient. Pressing the
 * request button checks the text, then sends it at once when logged in or opens login otherwise.
 * The EventBus subscription, registered in initParms and removed in onDestroy, resends the code
 * from the field when a loginSuccess string arrives. The server reply's message is toasted; code
 * 200 closes the screen and code 450 opens InviteLimitDialog.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;
import app.call.core.ui.activity.LoginLauncher;
import lib.call.core.ui.widget.dialog.InviteLimitDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 邀请码
 */
public class InviteCodeActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    public Button mCloseBtn;

    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.et_code)
    public EditText mCodeText;
    @BindView(R.id.require_btn)
    public Button mRequireBtn;

    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, InviteCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initParms(Bundle parms) {
        // Registration must be in place before login completes, or the loginSuccess event is
        // missed; onDestroy removes it.
        registerEventBus(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("邀请码");
    }

    @OnClick({R.id.btn_close, R.id.require_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.require_btn:
                String code = mCodeText.getText().toString();
                // An empty field stops here with a toast, before any login or network step.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(BaseApp.getContext(), "邀请码不能为空");
                    return;
                }
                // When not logged in, login is launched and the code is sent later from
                // onMessageEvent.
                if (UserManager.getInstance().isLogin())
                    checkPersonalInviteCode(code);
                else
                    LoginLauncher.start(this);
                break;
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, so reading the EditText and showing toasts work
     * here; every posted String arrives, but only loginSuccess acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals("loginSuccess")) {
            // The code is read again from the field, so whatever it holds after login is what gets
            // sent.
            String code = mCodeText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(BaseApp.getContext(), "邀请码不能为空");
                return;
            }
            checkPersonalInviteCode(code);
        }
    }

    private void checkPersonalInviteCode(String code) {
        // Callers in this class already check for empty text; this guard also covers any other
        // caller.
        if (TextUtils.isEmpty(code)) return;

        // Without a connection, only a network error toast is shown and no request is made.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
            return;
        }

        // enqueue runs the request asynchronously, and the callbacks below handle the reply.
        ApiClient.getInstance().bindInviteCode(code).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                // A null response ends handling with no toast.
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(BaseApp.getContext(), response.getMsg());
                }
                // The codes are checked separately: 200 closes the screen, 450 shows the limit
                // dialog, and any other code gets only the message toast.
                if (response.getCode() == 200) {
                    InviteCodeActivity.this.finish();
                }
                if (response.getCode() == 450) {
                    InviteLimitDialog inviteLimitDialog = new InviteLimitDialog(InviteCodeActivity.this);
                    inviteLimitDialog.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object o) {
                // The failure object's text is toasted when it is non-empty.
                if (!TextUtils.isEmpty(o.toString())) {
                    ToastUtil.showToast(BaseApp.getContext(), o.toString());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initParms, so the destroyed activity gets no more events.
        unregisterEventBus(this);
    }
}
