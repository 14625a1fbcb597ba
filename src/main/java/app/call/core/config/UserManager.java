package app.call.core.config;

import android.text.TextUtils;

import com.velrerel.call.data.bean.LoginEntity;
import com.velrerel.call.data.bean.VideoInfoBean;

import app.shared.core.config.store.AppConfig;

/**
 * The user's own data, stored with the app settings (AppConfig): the login, the first-launch
 * flag, the video chosen as call show, the ringtone set from a video and the gold score.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    // ---- Login ----

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Stores the user that has just logged in.
     */
    public void saveLogin(LoginEntity entity) {
        AppConfig.putJson("login_entity", entity);
    }

    /**
     * Stores a fresh copy of the user's profile. The profile answer may carry no token or uid;
     * those of the stored login are kept then.
     */
    public void saveLoginEntity(LoginEntity entity) {
        LoginEntity old = getLoginEntity();
        if (TextUtils.isEmpty(entity.getToken())) {
            entity.setToken(old.getToken());
        }
        if (TextUtils.isEmpty(entity.getUid())) {
            entity.setUid(old.getUid());
        }
        AppConfig.putJson("login_entity", entity);
    }

    /**
     * The logged-in user, or an empty entity when nobody is logged in.
     */
    public LoginEntity getLoginEntity() {
        LoginEntity entity = AppConfig.getJson("login_entity", LoginEntity.class);
        return entity != null ? entity : new LoginEntity();
    }

    public String getToken() {
        String token = getLoginEntity().getToken();
        return token != null ? token : "";
    }

    public String getUserId() {
        String uid = getLoginEntity().getUid();
        return uid != null ? uid : "";
    }

    public String getNickname() {
        return getLoginEntity().getNick();
    }

    /**
     * Logs the user out.
     */
    public void clearUser() {
        AppConfig.putString("login_entity", null);
    }

    public boolean isSuspended() {
        return AppConfig.getBoolean("user_suspended", false);
    }

    // ---- First launch ----

    /**
     * True until the privacy dialog of the first launch has been closed.
     */
    public boolean isFirstLaunch() {
        return AppConfig.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean first) {
        AppConfig.putBoolean("first_launch", first);
    }

    public boolean isReportEnabled() {
        return AppConfig.getBoolean("report_enabled", true);
    }

    // ---- Call show ----

    /**
     * Local file of the video shown for every incoming call ("" when none is set).
     */
    public String getVideoPath() {
        return AppConfig.getString("call_show_video_path");
    }

    public void setVideoPath(String path) {
        AppConfig.putString("call_show_video_path", path);
    }

    public String getVideoName() {
        return AppConfig.getString("call_show_video_name");
    }

    public void setVideoName(String name) {
        AppConfig.putString("call_show_video_name", name);
    }

    public boolean isCallShowSet() {
        return !TextUtils.isEmpty(getVideoPath());
    }

    /**
     * Keeps the server's description of the video being set as call show.
     */
    public void saveVideoInfo(VideoInfoBean info) {
        AppConfig.putJson("call_show_video_info", info);
    }

    public VideoInfoBean getVideoInfo() {
        return AppConfig.getJson("call_show_video_info", VideoInfoBean.class);
    }

    /**
     * Online address of the call-show video, "" for a video that did not come from the server.
     */
    public String getCallShowVideoUrl() {
        VideoInfoBean info = getVideoInfo();
        return info != null && info.getUrl() != null ? info.getUrl() : "";
    }

    public void setCallShowVid(String vid) {
        AppConfig.putString("call_show_vid", vid);
    }

    public String getCallShowCover() {
        return AppConfig.getString("call_show_cover");
    }

    public void setCallShowCover(String cover) {
        AppConfig.putString("call_show_cover", cover);
    }

    /**
     * The call show is the camera preview ("透明主题") instead of a video.
     */
    public boolean isTransparentTheme() {
        return AppConfig.getBoolean("transparent_theme", false);
    }

    public void setTransparentTheme(boolean transparent) {
        AppConfig.putBoolean("transparent_theme", transparent);
    }

    // ---- Ringtone set from a video ----

    public String getRingName() {
        return AppConfig.getString("ring_name");
    }

    public void setRingName(String name) {
        AppConfig.putString("ring_name", name);
    }

    public String getRingPath() {
        return AppConfig.getString("ring_path");
    }

    public void setRingPath(String path) {
        AppConfig.putString("ring_path", path);
    }

    public void setRingSource(String source) {
        AppConfig.putString("ring_source", source);
    }

    // ---- Gold ----

    public int getScore() {
        return AppConfig.getInt("score", 0);
    }

    public void setScore(int score) {
        AppConfig.putInt("score", score);
    }

    public void addScore(int score) {
        setScore(getScore() + score);
    }
}
