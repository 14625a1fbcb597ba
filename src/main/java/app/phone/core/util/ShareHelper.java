package app.phone.core.util;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrerel.call.data.bean.LoginEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.call.core.config.UserManager;
import app.call.core.util.ToastUtil;

/**
 * Sign-in with WeChat or QQ through the Umeng share SDK: the account's profile becomes the
 * stored login (its access token stands for the app token), then "loginSuccess" is posted and
 * the login screen closes. logout drops both authorisations.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(final Activity activity, SHARE_MEDIA media) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LoginEntity entity = new LoginEntity();
                entity.setUid(data.get("uid"));
                entity.setNick(data.get("name"));
                entity.setIcon(data.get("iconurl"));
                entity.setGender(data.get("gender"));
                entity.setAccessToken(data.get("accessToken"));
                entity.setRefreshToken(data.get("refreshToken"));
                entity.setExpiresIn(data.get("expiration"));
                entity.setToken(data.get("accessToken"));
                UserManager.getInstance().saveLogin(entity);
                EventBus.getDefault().post("loginSuccess");
                activity.finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showErrorToast(activity, "登录失败，请稍后再试");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    public static void logout(Activity activity) {
        UMShareAPI api = UMShareAPI.get(activity);
        api.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        api.deleteOauth(activity, SHARE_MEDIA.QQ, null);
    }
}
