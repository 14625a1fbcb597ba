package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.call.core.config.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login by phone and verify code, reached through LoginLauncher; WeChat sign-in through the share SDK. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void loggedOut() throws Exception {
        SettingsTestSupport.enableClicks();
        SettingsTestSupport.freshEventBus();
        UserManager.getInstance().clearUser();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The invite-code page of a logged-out user sends its user to the login page with LoginLauncher. */
    private static InviteCodeActivity caller() {
        InviteCodeActivity caller = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        caller.mCodeText.setText("NOPE01");
        caller.mRequireBtn.performClick();
        idle();
        return caller;
    }

    private static PhoneLoginActivity loginFrom(InviteCodeActivity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    @Test
    public void wrongCodeIsRefusedAndTheSentCodeLogsIn() throws Exception {
        InviteCodeActivity caller = caller();
        PhoneLoginActivity login = loginFrom(caller);

        String phone = "13800007002";
        login.etPhoneLogin.setText(phone);
        login.cbProtocal.setChecked(true);
        idle();
        String code;
        try (SettingsTestSupport.CodeCapture capture = new SettingsTestSupport.CodeCapture()) {
            login.tvCountDown.performClick();
            assertTrue(waitFor(() -> "短信已发送！".equals(ShadowToast.getTextOfLatestToast())));
            code = capture.code(phone);
        }
        idle();
        assertFalse("获取验证码".equals(login.tvCountDown.getText().toString()));

        login.etVerCodeLogin.setText("0000".equals(code) ? "1111" : "0000");
        idle();
        login.ivLoginPhone.performClick();
        assertTrue(waitFor(() -> "登录失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        login.etVerCodeLogin.setText(code);
        idle();
        login.ivLoginPhone.performClick();
        assertTrue(waitFor(() -> UserManager.getInstance().isLogin()));
        assertEquals("来电用户" + phone.substring(7), UserManager.getInstance().getNickname());
        assertTrue(login.isFinishing());
        assertTrue(waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void codeIsAskedOnlyForAPlausibleNumberWithTheAgreementTicked() {
        PhoneLoginActivity login = loginFrom(caller());
        login.etPhoneLogin.setText("23800007009");
        login.cbProtocal.setChecked(true);
        idle();
        login.tvCountDown.performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        login.etPhoneLogin.setText("13800007009");
        login.cbProtocal.setChecked(false);
        idle();
        login.tvCountDown.performClick();
        assertEquals("请先阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", login.tvCountDown.getText().toString());
    }

    @Test
    public void wechatSignInStoresTheAccount() throws Exception {
        PhoneLoginActivity login = loginFrom(caller());
        login.findViewById(com.quatatec.ailaidian.R.id.tv_wx).performClick();
        assertTrue(waitFor(() -> UserManager.getInstance().isLogin()));
        assertEquals("WEIXIN user", UserManager.getInstance().getNickname());
        assertTrue(login.isFinishing());
    }
}
