/*
 * Drives sign-in by phone number and SMS verification code, with WeChat and QQ buttons beside it.
 * onCreate arms the 60-second countdown view, builds the tappable agreement text and calls
 * initEvents. The listeners set up there recompute the login button image through
 * isEnabledLoginBtn on every edit or checkbox toggle. onClick routes the bound views: the
 * countdown view requests a code after local checks, and the login image runs phoneLogin, which
 * sends phone and code, decrypts and stores the returned user, posts "loginSuccess" on the
 * EventBus and closes the screen. Both network calls are added to the inherited
 * NetRequestCallList, and the close button and start() reset AppConfig login flags.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.CountDownTextView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.net.ResponseCallback;
import app.call.core.net.ApiClient;
import app.call.core.util.Logger;
import app.call.core.util.AppSession;
import app.phone.core.util.ShareHelper;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The screen can be opened through ARouter with this path; start() below is the direct Intent
 * entry point.
 */
@Route(path = "/activity/login")
public class PhoneLoginActivity extends BaseActivity {

    /**
     * These public fields are filled by PhoneLoginActivity_ViewBinding from the layout and set
     * back to null by its unbind, so callbacks must not touch them after the bindings are cleared.
     */
    @BindView(R.id.et_phone_login)
    public EditText etPhoneLogin;
    @BindView(R.id.et_verCode_login)
    public EditText etVerCodeLogin;
    @BindView(R.id.iv_login_phone)
    public ImageView ivLoginPhone;
    @BindView(R.id.iv_quit)
    public ImageView ivQuit;
    @BindView(R.id.cb_protocal)
    public CheckBox cbProtocal;
    @BindView(R.id.tv_login_title)
    public TextView tvLoginTitle;
    @BindView(R.id.tv_verCode_countDown)
    public CountDownTextView tvCountDown;
    @BindView(R.id.tv_protocal)
    public TextView tvProtocal;

    /**
     * Configures the shared UMShareAPI instance to ask for authorization when user info is
     * fetched; results of the WeChat and QQ flows come back to the same instance through
     * onActivityResult.
     */
    @Override
    public void initView(View v) {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI umShareAPI = UMShareAPI.get(PhoneLoginActivity.this);
        umShareAPI.setShareConfig(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms gives a 60-second lock; the second argument is the idle label that the
        // code-request branch of onClick compares against, so the two strings must stay identical.
        tvCountDown.initCountDown(60000L, "获取验证码");
        String content = "我已阅读并同意爱来电" +
                "《用户协议》" +
                "和" +
                "《隐私条款》";
        // Spans use fixed character offsets into content: the lead-in is 10 characters, so the
        // first bracketed title covers 10 to 16 (6 characters), "和" sits at 16 and the second
        // title covers 17 to 23. Any wording change needs these indices recomputed, or the colour
        // and tap areas shift.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan purpleSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_CC2949));
        builder.setSpan(purpleSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan secondspan = new ForegroundColorSpan(getResources().getColor(R.color.color_CC2949));
        builder.setSpan(secondspan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each ClickableSpan opens a page under AppConfig.H5_HOST in CustomWebViewActivity with
        // the given title; updateDrawState removes the underline that ClickableSpan draws by
        // default.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CustomWebViewActivity.startActivity(mContext, AppConfig.H5_HOST + "/cs_license.html", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);   //去下划线
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CustomWebViewActivity.startActivity(mContext, AppConfig.H5_HOST + "/cs_privacy.html", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);   //去下划线
            }
        };
        builder.setSpan(clickableSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan1, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvProtocal.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocal.setText(builder);
        initEvents();
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * One handler serves the five bound clickable views; the binding class wraps each in a
     * debouncing listener, so a fast double tap does not run a branch twice.
     */
    @OnClick({R.id.iv_login_phone, R.id.iv_quit, R.id.tv_qq, R.id.tv_wx, R.id.tv_verCode_countDown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_phone:
                phoneLogin();
                break;
            case R.id.iv_quit:
                // Both login flags are reset before the screen closes, so code reading AppConfig
                // afterwards sees no login as pending or the guide as shown.
                AppConfig.loginGuideShown = false;
                AppConfig.loginPending = false;
                finishAfterTransition();
                break;
            case R.id.tv_verCode_countDown:
                // Checks run in a fixed order and each failure returns early: empty input is
                // ignored silently, a number not starting with "1" is rejected, then network,
                // agreement checkbox and running countdown are checked. For example "2138000000"
                // gets the wrong-number toast and no request is made.
                String phone = etPhoneLogin.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                if (!phone.startsWith("1")) {
                    ToastUtil.showToast(BaseApp.getContext(), "请输入正确的手机号！");
                    return;
                }
                if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                    ToastUtil.showToast(BaseApp.getContext(), "网络连接异常，请检查网络！");
                    return;
                }
                if (!cbProtocal.isChecked()) {
                    ToastUtil.showToast(BaseApp.getContext(), "请先阅读并勾选协议");
                    return;
                }
                // The rate limit relies on the view's text: anything other than the idle label
                // passed to initCountDown is treated as a countdown in progress.
                if (!"获取验证码".equals(tvCountDown.getText().toString().trim())) {
                    ToastUtil.showToast(BaseApp.getContext(), "操作频繁，请稍后重试！");
                    return;
                }

                // Length is tested only here, after the other checks; a non-empty number of any
                // length other than 11 passes every toast check and then sends nothing, without a
                // message.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    System.out.println("获取验证码");
                    Call<ResponseDate> call = ApiClient.getInstance().sendVerifyCode(phone);
                    NetRequestCallList.add(call);
                    call.enqueue(new ResponseCallback<ResponseDate>() {
                        @Override
                        public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                            // A reply whose code is not 200 shows the server message and leaves
                            // the countdown idle, so the user can ask again at once.
                            if (response.code != 200) {
                                ToastUtil.showToast(BaseApp.getContext(), response.getMsg());
                                return;
                            }
                            // The countdown starts only after a 200 reply; the clicked view is
                            // cast back because the handler receives it as a plain View.
                            ToastUtil.showToast(BaseApp.getContext(), "短信已发送！");
                            ((CountDownTextView) view).startCountDown();
                        }

                        // Failures show a message here and the countdown stays idle.
                        @Override
                        public void onFailure(Call<ResponseDate> call, Object requestParams) {
                            ToastUtil.showToast(BaseApp.getContext(), "获取验证码失败，请稍后重试！");
                        }
                    });
                }
                break;
            // The WeChat and QQ buttons hand this activity and the platform constant to
            // ShareHelper; any result returns through onActivityResult.
            case R.id.tv_wx:
                ShareHelper.getInstance().share(PhoneLoginActivity.this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq:
                ShareHelper.getInstance().share(PhoneLoginActivity.this, SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * The enable rule is checked again so a tap on the unhighlighted button does nothing; since it
     * requires lengths 11 and 4, the empty checks below cannot fail after it passes.
     */
    private void phoneLogin() {
        if (!isEnabledLoginBtn()) {
            return;
        }
        String phone = etPhoneLogin.getText().toString().trim();
        String code = etVerCodeLogin.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        hideSoftInput();
        Call<ResponseDate> call = ApiClient.getInstance().login(phone, code);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                // The data field is decrypted by SecurityUtil and parsed into LoginEntity; a null
                // parse result is the only failure this success branch checks for.
                LoginEntity thirdLoginEntity = new Gson().fromJson(SecurityUtil.decryptResultDatae(response.getData()), new TypeToken<LoginEntity>() {
                }.getType());
                if (thirdLoginEntity == null) {
                    ToastUtil.showToast(BaseApp.getContext(), "登录失败，请稍后再试");
                    return;
                }
                // The user is saved before "loginSuccess" is posted, so subscribers reading
                // UserManager on that event see the new login; AppSession is cleared and the
                // screen closes last.
                UserManager.getInstance().saveLogin(thirdLoginEntity);
                EventBus.getDefault().post("loginSuccess");
                Logger.debug("hrx", "-ThirdLoginEntity-" + (response.getData()));
                AppSession.clear();
                finishAfterTransition();
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object requestParams) {
                // Every failure reported to onFailure shows the wrong-code message, whatever its
                // cause.
                ToastUtil.showToast(BaseApp.getContext(), "验证码错误！");
            }
        });

    }

    /**
     * Three listeners keep the login button image in step with isEnabledLoginBtn; the phone
     * watcher also highlights the code-request view while exactly 11 characters are entered.
     */
    private void initEvents() {
        // 手机号输入监听
        etPhoneLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginBtnPic();

                // This counts untrimmed text while isEnabledLoginBtn trims: "1380013800 " (10
                // digits and a space) highlights the code view, but the login rule sees only 10
                // characters.
                if (s.length() == 11) {
                    // #26FE2C55 is the text colour with alpha 0x26, giving a faint tinted
                    // background; #0AFFFFFF is nearly transparent white.
                    tvCountDown.setTextColor(Color.parseColor("#FE2C55"));
                    tvCountDown.setBackgroundColor(Color.parseColor("#26FE2C55"));
                } else {
                    tvCountDown.setTextColor(Color.parseColor("#cccccc"));
                    tvCountDown.setBackgroundColor(Color.parseColor("#0AFFFFFF"));
                }
            }
        });

        // 验证码输入监听
        etVerCodeLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                changeLoginBtnPic();
            }
        });

        // Unticking sets the plain image directly; ticking re-runs the full rule, because the
        // fields may still be incomplete.
        cbProtocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ivLoginPhone.setImageResource(R.drawable.icon_login);
                } else {
                    changeLoginBtnPic();
                }
            }
        });

    }

    private void changeLoginBtnPic() {
        if (isEnabledLoginBtn()) {
            ivLoginPhone.setImageResource(R.drawable.icon_login_checked);
        } else {
            ivLoginPhone.setImageResource(R.drawable.icon_login);
        }
    }

    /**
     * Example: "13800138000", code "1234" and a ticked box give true; a 5-character code or an
     * unticked box gives false.
     */
    private boolean isEnabledLoginBtn() {
        return etPhoneLogin.getText().toString().trim().length() == 11
                && etVerCodeLogin.getText().toString().trim().length() == 4
                && cbProtocal.isChecked();
    }

    /**
     * Forwarding to UMShareAPI lets the WeChat and QQ flows started from onClick receive their
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI umShareAPI = UMShareAPI.get(PhoneLoginActivity.this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears AppConfig.showLoginOnStart and launches with a plain explicit Intent carrying no
     * extras, which matches the empty initParms.
     */
    public static void start(Context context) {
        AppConfig.showLoginOnStart = false;
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

}
