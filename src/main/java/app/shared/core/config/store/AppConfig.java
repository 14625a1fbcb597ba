package app.shared.core.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatatec.ailaidian.BaseApp;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.FindBtnBean;
import com.velrerel.call.data.bean.InterceptionType;
import com.velrerel.call.data.bean.SearchHotWord;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's settings and remembered state, kept in one SharedPreferences file with one key per
 * value. The user's own data (login, chosen call-show video, ring, score) is in UserManager, in
 * the same file.
 */
public class AppConfig {

    private static final String FILE = "app_config";

    private static SharedPreferences sp() {
        return BaseApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    // ---- Plain access by key ----

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when the key was never written.
     */
    public static Long getLong(String key) {
        return sp().contains(key) ? sp().getLong(key, 0L) : null;
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static <T> T getJson(String key, Type type) {
        String json = sp().getString(key, null);
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    public static void putJson(String key, Object value) {
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    // ---- Call show, answer style, avatar, answer button, theme ----

    public static boolean isCallShowEnabled() {
        return getBoolean("call_show_enabled", true);
    }

    public static void setCallShowEnabled(boolean enabled) {
        putBoolean("call_show_enabled", enabled);
    }

    /**
     * Flashlight blinks on an incoming call.
     */
    public static boolean isCallFlashOpen() {
        return getBoolean("call_flash_open", false);
    }

    public static void setCallFlashOpen(boolean open) {
        putBoolean("call_flash_open", open);
    }

    public static String getAnswerType() {
        return getString("answer_type");
    }

    public static void saveAnswerType(String id) {
        putString("answer_type", id);
    }

    public static boolean isAnswerTypeLocked(String id) {
        return getBoolean("answer_type_lock_" + id, false);
    }

    public static void setAnswerTypeLocked(String id, boolean locked) {
        putBoolean("answer_type_lock_" + id, locked);
    }

    public static String getAvatarId() {
        return getString("avatar_id");
    }

    public static void saveAvatarId(String id) {
        putString("avatar_id", id);
    }

    public static boolean isAvatarLocked(String id) {
        return getBoolean("avatar_lock_" + id, false);
    }

    public static void setAvatarLocked(String id, boolean locked) {
        putBoolean("avatar_lock_" + id, locked);
    }

    public static String getCallBtnId() {
        return getString("call_btn_id");
    }

    public static void saveCallBtnId(String id) {
        putString("call_btn_id", id);
    }

    public static boolean isCallBtnLocked(String id) {
        return getBoolean("call_btn_lock_" + id, false);
    }

    public static void setCallBtnLocked(String id, boolean locked) {
        putBoolean("call_btn_lock_" + id, locked);
    }

    /**
     * Name of the H5 call theme in use ("" for none).
     */
    public static String getThemeName() {
        return getString("theme_name");
    }

    public static void setThemeName(String name) {
        putString("theme_name", name);
    }

    public static String getThemeVersion(String id) {
        return getString("theme_version_" + id);
    }

    public static void saveThemeVersion(String id, String version) {
        putString("theme_version_" + id, version);
    }

    public static boolean isImageCallShow() {
        return getBoolean("image_call_show", false);
    }

    public static String getCallShowImage() {
        return getString("call_show_image");
    }

    /**
     * Video of a camera-preview call show.
     */
    public static void setCameraVideoPath(String path) {
        putString("camera_video_path", path);
    }

    public static void setCallViewOpened(boolean opened) {
        putBoolean("call_view_opened", opened);
    }

    /**
     * When a call show was last displayed.
     */
    public static void setCallShowTime(long time) {
        putLong("call_show_time", time);
    }

    public static String getWallpaperPath() {
        return getString("wallpaper_path");
    }

    public static void setWallpaperPath(String path) {
        putString("wallpaper_path", path);
    }

    public static boolean isDesktopWallpaperClosed() {
        return getBoolean("desktop_wallpaper_closed", false);
    }

    public static void setDesktopWallpaperClosed(boolean closed) {
        putBoolean("desktop_wallpaper_closed", closed);
    }

    public static int getDesktopWallpaperProgress() {
        return getInt("desktop_wallpaper_progress", 0);
    }

    public static void setDesktopWallpaperProgress(int progress) {
        putInt("desktop_wallpaper_progress", progress);
    }

    public static boolean isScreenWallpaperClosed() {
        return getBoolean("screen_wallpaper_closed", false);
    }

    public static void setScreenWallpaperClosed(boolean closed) {
        putBoolean("screen_wallpaper_closed", closed);
    }

    public static int getScreenWallpaperProgress() {
        return getInt("screen_wallpaper_progress", 0);
    }

    public static void setScreenWallpaperProgress(int progress) {
        putInt("screen_wallpaper_progress", progress);
    }

    /**
     * Video urls of the call-show group that is set (the rotating pool).
     */
    public static List<String> getChangeCallVideoUrls() {
        return getJson("change_call_video_urls", new TypeToken<List<String>>() {
        }.getType());
    }

    public static void setChangeCallVideoUrls(List<String> urls) {
        putJson("change_call_video_urls", urls);
    }

    public static boolean isVideoLocked(String groupId) {
        return getBoolean("video_group_lock_" + groupId, false);
    }

    public static void setVideoLock(String groupId, boolean locked) {
        putBoolean("video_group_lock_" + groupId, locked);
    }

    public static void setFirstCloseTipShown(boolean shown) {
        putBoolean("first_close_tip_shown", shown);
    }

    public static boolean isFirstSetCallShow() {
        return getBoolean("first_set_call_show", true);
    }

    public static void setFirstSetCallShow(boolean first) {
        putBoolean("first_set_call_show", first);
    }

    public static int getSetSuccessCount() {
        return getInt("set_success_count", 0);
    }

    public static void setSetSuccessCount(int count) {
        putInt("set_success_count", count);
    }

    public static String getPendingShareVid() {
        return getString("pending_share_vid");
    }

    public static void setPendingShareVid(String vid) {
        putString("pending_share_vid", vid);
    }

    public static String getUnlockVid() {
        return getString("unlock_vid");
    }

    public static void setUnlockVid(String vid) {
        putString("unlock_vid", vid);
    }

    public static boolean isBubbleClosed() {
        return getBoolean("bubble_closed", false);
    }

    public static void setBubbleClosed(boolean closed) {
        putBoolean("bubble_closed", closed);
    }

    public static boolean isUploadTipShown() {
        return getBoolean("upload_tip_shown", false);
    }

    public static void setUploadTipShown(boolean shown) {
        putBoolean("upload_tip_shown", shown);
    }

    public static void recordStayInDy(String vid) {
        putString("stay_in_dy_vid", vid);
    }

    // ---- Edge flash ----

    public static boolean isMarginalFlashEnabled() {
        return getBoolean("marginal_flash_enabled", false);
    }

    public static void setMarginalFlashEnabled(boolean enabled) {
        putBoolean("marginal_flash_enabled", enabled);
    }

    /**
     * Id of the applied edge flash; its frames are in Constants.MARGINAL_FLASH_DIR + id.
     */
    public static String getMarginalFlashId() {
        return getString("marginal_flash_id");
    }

    public static void setMarginalFlashId(String id) {
        putString("marginal_flash_id", id);
    }

    /**
     * How many times the flash plays per notification; 0 when never chosen.
     */
    public static int getMarginalFlashTimes() {
        return getInt("marginal_flash_times", 0);
    }

    public static void setMarginalFlashTimes(int times) {
        putInt("marginal_flash_times", times);
    }

    public static boolean isQqFlashEnabled() {
        return getBoolean("qq_flash_enabled", true);
    }

    public static void setQqFlashEnabled(boolean enabled) {
        putBoolean("qq_flash_enabled", enabled);
    }

    public static boolean isWechatFlashEnabled() {
        return getBoolean("wechat_flash_enabled", true);
    }

    public static void setWechatFlashEnabled(boolean enabled) {
        putBoolean("wechat_flash_enabled", enabled);
    }

    public static void setShockEnabled(boolean enabled) {
        putBoolean("shock_enabled", enabled);
    }

    public static void setShockType(int type) {
        putInt("shock_type", type);
    }

    public static void setFlashLock(String id, boolean locked) {
        putBoolean("marginal_flash_lock_" + id, locked);
    }

    public static void setAutoPermissionClosed() {
        putBoolean("auto_permission_closed", true);
    }

    // ---- Interception and black lists ----

    /**
     * Calls from black-listed numbers are hung up.
     */
    public static boolean isCallInterceptEnabled() {
        return getBoolean("call_intercept_enabled", true);
    }

    public static void setCallInterceptEnabled(boolean enabled) {
        putBoolean("call_intercept_enabled", enabled);
    }

    /**
     * Smart interception: calls of the chosen marked categories are hung up.
     */
    public static boolean isInterceptionOn() {
        return getBoolean("interception_on", false);
    }

    public static void setInterceptionOn(boolean on) {
        putBoolean("interception_on", on);
    }

    public static InterceptionType getInterceptionType() {
        return getJson("interception_type", InterceptionType.class);
    }

    public static void saveInterceptionType(InterceptionType type) {
        putJson("interception_type", type);
    }

    /**
     * After a short call from an unknown number, offer to mark it.
     */
    public static boolean isInterceptRemindEnabled() {
        return getBoolean("intercept_remind_enabled", true);
    }

    /**
     * The black list as last loaded from the server.
     */
    public static List<BlackListBean> getCachedBlackList() {
        return getJson("cached_black_list", new TypeToken<List<BlackListBean>>() {
        }.getType());
    }

    public static void saveCachedBlackList(List<BlackListBean> list) {
        putJson("cached_black_list", list);
    }

    /**
     * Numbers black-listed on this device that the server did not record.
     */
    public static List<BlackListBean> getLocalBlackList() {
        return getJson("local_black_list", new TypeToken<List<BlackListBean>>() {
        }.getType());
    }

    public static void saveLocalBlackList(List<BlackListBean> list) {
        putJson("local_black_list", list);
    }

    /**
     * Number marks still to be sent to the server.
     */
    public static List<BlackListBean> getPendingBlackList() {
        return getJson("pending_black_list", new TypeToken<List<BlackListBean>>() {
        }.getType());
    }

    public static void setPendingBlackList(List<BlackListBean> list) {
        putJson("pending_black_list", list);
    }

    /**
     * Ongoing notification with the last call.
     */
    public static boolean isCallLogEnabled() {
        return getBoolean("call_log_enabled", true);
    }

    public static void setCallLogEnabled(boolean enabled) {
        putBoolean("call_log_enabled", enabled);
    }

    /**
     * Call back from the call log with the SIM of the latest call.
     */
    public static boolean getCallSwitchState() {
        return getBoolean("call_switch_state", false);
    }

    public static void setCallSwitchState(boolean state) {
        putBoolean("call_switch_state", state);
    }

    // ---- Phone state (kept across process restarts) ----

    public static boolean hasIncomingCall() {
        return getBoolean("ringing", false);
    }

    public static void setRinging(boolean ringing) {
        putBoolean("ringing", ringing);
    }

    public static boolean isInCall() {
        return getBoolean("off_hook", false);
    }

    public static void setOffHook(boolean offHook) {
        putBoolean("off_hook", offHook);
    }

    public static boolean isIdleHandled() {
        return getBoolean("idle", false);
    }

    public static void setIdle(boolean idle) {
        putBoolean("idle", idle);
    }

    public static boolean isRemindShown() {
        return getBoolean("remind_pending", false);
    }

    public static void setRemindPending(boolean pending) {
        putBoolean("remind_pending", pending);
    }

    /**
     * When a reminder window was last shown (0 if never).
     */
    public static long getLastWindowTime() {
        return getLong("last_window_time", 0L);
    }

    public static void setLastWindowTime(long time) {
        putLong("last_window_time", time);
    }

    /**
     * When a call reminder was last shown (0 if never).
     */
    public static long getLastCallTime() {
        return getLong("last_call_time", 0L);
    }

    public static void setLastCallTime(long time) {
        putLong("last_call_time", time);
    }

    public static long getFirstCallDay() {
        return getLong("first_call_day", 0L);
    }

    public static void setFirstCallDay(long time) {
        putLong("first_call_day", time);
    }

    public static long getRemindTime() {
        return getLong("remind_time", 0L);
    }

    public static long getPermissionTime() {
        return getLong("permission_time", 0L);
    }

    public static int getFirstRemindCount() {
        return getInt("first_remind_count", 0);
    }

    public static void setFirstRemindCount(int count) {
        putInt("first_remind_count", count);
    }

    public static int getSecondRemindCount() {
        return getInt("second_remind_count", 0);
    }

    public static void setSecondRemindCount(int count) {
        putInt("second_remind_count", count);
    }

    public static int getThirdRemindCount() {
        return getInt("third_remind_count", 0);
    }

    public static void setThirdRemindCount(int count) {
        putInt("third_remind_count", count);
    }

    public static int getFourthRemindCount() {
        return getInt("fourth_remind_count", 0);
    }

    public static void setFourthRemindCount(int count) {
        putInt("fourth_remind_count", count);
    }

    public static int getRepeatRemindCount() {
        return getInt("repeat_remind_count", 0);
    }

    public static long getRepeatRemindTime() {
        return getLong("repeat_remind_time", 0L);
    }

    public static boolean isRepeatRemindDone() {
        return getBoolean("repeat_remind_done", false);
    }

    // ---- Launch, guide, timers ----

    /**
     * Time of the first launch; until it is stored, the current time.
     */
    public static long getFirstLaunchTime() {
        return getLong("first_launch_time", System.currentTimeMillis());
    }

    public static void setFirstLaunchTime(long time) {
        putLong("first_launch_time", time);
    }

    public static void setLastStartTime(long time) {
        putLong("last_start_time", time);
    }

    public static boolean isFirstGuide() {
        return getBoolean("first_guide", true);
    }

    public static void setFirstGuide(boolean first) {
        putBoolean("first_guide", first);
    }

    public static void setGuideTime(long time) {
        putLong("guide_time", time);
    }

    /**
     * Guide variant sent by the server (2 = variant b).
     */
    public static int getGuideType() {
        return getInt("guide_type", 0);
    }

    public static void setGuideType(int type) {
        putInt("guide_type", type);
    }

    /**
     * Last guide step reached, e.g. "a1", "b3".
     */
    public static void setGuideStep(String step) {
        putString("guide_step", step);
    }

    public static boolean isGuideShown() {
        return getBoolean("guide_shown", false);
    }

    public static void setGuideShown(boolean shown) {
        putBoolean("guide_shown", shown);
    }

    public static boolean isSecretReportPending() {
        return getBoolean("secret_report_pending", true);
    }

    public static void setSecretReportPending(boolean pending) {
        putBoolean("secret_report_pending", pending);
    }

    public static boolean isGuideReportPending() {
        return getBoolean("guide_report_pending", true);
    }

    public static void setGuideReportPending(boolean pending) {
        putBoolean("guide_report_pending", pending);
    }

    public static boolean isGuideClickPending() {
        return getBoolean("guide_click_pending", true);
    }

    public static void setGuideClickPending(boolean pending) {
        putBoolean("guide_click_pending", pending);
    }

    public static boolean isGuideFinished() {
        return getBoolean("guide_finished", false);
    }

    public static void setGuideFinished(boolean finished) {
        putBoolean("guide_finished", finished);
    }

    public static boolean isGuideEntry() {
        return getBoolean("guide_entry", false);
    }

    public static void setGuideEntry(boolean entry) {
        putBoolean("guide_entry", entry);
    }

    public static boolean isFixGuidePending() {
        return getBoolean("fix_guide_pending", true);
    }

    public static void setFixGuidePending(boolean pending) {
        putBoolean("fix_guide_pending", pending);
    }

    public static boolean isRepairToolGuidePending() {
        return getBoolean("repair_tool_guide_pending", true);
    }

    public static void setRepairToolGuidePending(boolean pending) {
        putBoolean("repair_tool_guide_pending", pending);
    }

    public static boolean shouldTrackGuideFix() {
        return getBoolean("track_guide_fix", true);
    }

    public static void setTrackGuideFix(boolean track) {
        putBoolean("track_guide_fix", track);
    }

    public static boolean shouldTrackGuideShow() {
        return getBoolean("track_guide_show", true);
    }

    public static void setTrackGuideShow(boolean track) {
        putBoolean("track_guide_show", track);
    }

    public static void setNeedGuide(boolean need) {
        putBoolean("need_guide", need);
    }

    public static void setTipShown(boolean shown) {
        putBoolean("tip_shown", shown);
    }

    public static void setDefaultsEnabled(boolean enabled) {
        putBoolean("defaults_enabled", enabled);
    }

    public static boolean isDelay() {
        return getBoolean("delay", false);
    }

    public static void setDelay(boolean delay) {
        putBoolean("delay", delay);
    }

    public static String getLastOpenDate() {
        return getString("last_open_date");
    }

    public static void setLastOpenDate(String date) {
        putString("last_open_date", date);
    }

    public static void setDailyReset(boolean reset) {
        putBoolean("daily_reset", reset);
    }

    public static void setLaunchSource(String source) {
        putString("launch_source", source);
    }

    public static void setLaunchExtra(String extra) {
        putString("launch_extra", extra);
    }

    public static boolean isImeiSaved() {
        return getBoolean("imei_saved", false);
    }

    public static void setImeiSaved(boolean saved) {
        putBoolean("imei_saved", saved);
    }

    public static boolean isUserRegistered() {
        return getBoolean("user_registered", false);
    }

    public static void setUserRegistered(boolean registered) {
        putBoolean("user_registered", registered);
    }

    public static void setRegTime(long time) {
        putLong("reg_time", time);
    }

    public static boolean isPreviewCleared() {
        return getBoolean("preview_cleared", false);
    }

    public static void setPreviewCleared(boolean cleared) {
        putBoolean("preview_cleared", cleared);
    }

    public static boolean isFirstTimingSet() {
        return getBoolean("first_timing_set", true);
    }

    public static void setFirstTimingSet(boolean first) {
        putBoolean("first_timing_set", first);
    }

    public static void setTimeAlarmStartTime(long time) {
        putLong("time_alarm_start_time", time);
    }

    /**
     * Year followed by day of year when the reminder timer was first set, e.g. "2024105".
     */
    public static String getTimingDay() {
        return getString("timing_day");
    }

    public static void setTimingDay(String day) {
        putString("timing_day", day);
    }

    public static void setTimingStartTime(long time) {
        putLong("timing_start_time", time);
    }

    public static void setTimingLastTime(long time) {
        putLong("timing_last_time", time);
    }

    // ---- Server settings and cached answers ----

    /**
     * Bottom tabs of the main screen as JSON.
     */
    public static String getTabConfig() {
        return getString("tab_config");
    }

    public static void setTabConfig(String json) {
        putString("tab_config", json);
    }

    public static String getHomePopupJson() {
        return getString("home_popup_json");
    }

    public static void setHomePopupJson(String json) {
        putString("home_popup_json", json);
    }

    public static String getCachedBanner() {
        return getString("banner");
    }

    public static void cacheBanner(String json) {
        putString("banner", json);
    }

    public static List<FindBtnBean> getFindBtnList() {
        return getJson("find_btn_list", new TypeToken<List<FindBtnBean>>() {
        }.getType());
    }

    public static void setFindBtnList(List<FindBtnBean> list) {
        putJson("find_btn_list", list);
    }

    public static List<SearchHotWord> getSearchHotWords() {
        return getJson("search_hot_words", new TypeToken<List<SearchHotWord>>() {
        }.getType());
    }

    public static void setSearchHotWords(List<SearchHotWord> words) {
        putJson("search_hot_words", words);
    }

    public static String getButtonIconVersion() {
        return getString("button_icon_version");
    }

    public static void setButtonIconVersion(String version) {
        putString("button_icon_version", version);
    }

    public static String getHotWordsVersion() {
        return getString("hot_words_version");
    }

    public static void setHotWordsVersion(String version) {
        putString("hot_words_version", version);
    }

    public static String getRomIndexVersion() {
        return getString("rom_index_version");
    }

    public static void setRomIndexVersion(String version) {
        putString("rom_index_version", version);
    }

    public static String getPermissionRuleVersion() {
        return getString("permission_rule_version");
    }

    public static void setPermissionRuleVersion(String version) {
        putString("permission_rule_version", version);
    }

    public static int getPhoneAreaVersion() {
        return getInt("phone_area_version", 0);
    }

    public static void setPhoneAreaVersion(int version) {
        putInt("phone_area_version", version);
    }

    public static long getPhoneInfoCheckTime() {
        return getLong("phone_info_check_time", 0L);
    }

    public static void setPhoneInfoCheckTime(long time) {
        putLong("phone_info_check_time", time);
    }

    public static long getUpdateTipTime() {
        return getLong("update_tip_time", 0L);
    }

    public static int getUpdateTipVerCode() {
        return getInt("update_tip_ver_code", 0);
    }

    /** The update dialog was shown at time for the version verCode. */
    public static void setUpdateTip(long time, int verCode) {
        putLong("update_tip_time", time);
        putInt("update_tip_ver_code", verCode);
    }

    public static void setPushExtras(String extras) {
        putString("push_extras", extras);
    }

    public static void setPushMessageId(String id) {
        putString("push_message_id", id);
    }

    // ---- Ads ----


    public static boolean isSplashAdEnabled() {
        return getBoolean("splash_ad_enabled", false);
    }

    public static void setScreenAdSwitch(boolean on) {
        putBoolean("splash_ad_enabled", on);
    }

    /**
     * Ad position of the splash ad on a cold start; null when not configured.
     */
    public static String getColdSplashAdPos() {
        return getString("cold_splash_ad_pos", null);
    }

    public static void setColdSplashAdPos(String pos) {
        putString("cold_splash_ad_pos", pos);
    }

    public static String getHotSplashAdPos() {
        return getString("hot_splash_ad_pos", null);
    }

    public static void setHotSplashAdPos(String pos) {
        putString("hot_splash_ad_pos", pos);
    }

    /**
     * Seconds a reward video must play before it can be closed.
     */
    public static int getAdMinPlayTime() {
        return getInt("ad_min_play_time", 0);
    }

    public static void setAdMinPlayTime(int seconds) {
        putInt("ad_min_play_time", seconds);
    }

    /**
     * The server's splash-ad switch (settings advertAppstartControl): "1" allows the splash ad.
     */
    public static String getAppStartAdControl() {
        return getString("app_start_ad_control");
    }

    public static void setAppStartAdControl(String control) {
        putString("app_start_ad_control", control);
    }

    // ---- Reminder windows and counters ----

    public static int getDefaultCallTipCount() {
        return getInt("default_call_tip_count", 0);
    }

    public static void setDefaultCallTipCount(int count) {
        putInt("default_call_tip_count", count);
    }

    public static int getDydClickCount() {
        return getInt("dyd_click_count", 0);
    }

    public static void setDydClickCount(int count) {
        putInt("dyd_click_count", count);
    }

    public static void setDydPopupTime(long time) {
        putLong("dyd_popup_time", time);
    }

    public static int getVideoClickCount() {
        return getInt("video_click_count", 0);
    }

    public static void setVideoClickCount(int count) {
        putInt("video_click_count", count);
    }

    public static void setVideoPopupTime(long time) {
        putLong("video_popup_time", time);
    }

    public static int getSetDefaultClickCount() {
        return getInt("set_default_click_count", 0);
    }

    public static void setSetDefaultClickCount(int count) {
        putInt("set_default_click_count", count);
    }

    public static void setSetDefaultPopupTime(long time) {
        putLong("set_default_popup_time", time);
    }

    public static int getSettingShowCount() {
        return getInt("setting_show_count", 0);
    }

    public static void setSettingShowCount(int count) {
        putInt("setting_show_count", count);
    }

    public static void setShowBackWindowFlag(boolean show) {
        putBoolean("show_back_window_flag", show);
    }

    public static int getRedPacketsShowCount() {
        return getInt("red_packets_show_count", 0);
    }

    public static void setRedPacketsShowCount(int count) {
        putInt("red_packets_show_count", count);
    }

    public static void setRedPacketsShowTime(long time) {
        putLong("red_packets_show_time", time);
    }

    public static int getPermissionTipCount() {
        return getInt("permission_tip_count", 0);
    }

    public static void setPermissionTipCount(int count) {
        putInt("permission_tip_count", count);
    }

    public static void setLastShareTime(long time) {
        putLong("last_share_time", time);
    }

    // ---- Push message counts and unread marks (by push type) ----

    public static int getType1Count() {
        return getInt("push_count_1", 0);
    }

    public static void setType1Count(int count) {
        putInt("push_count_1", count);
    }

    public static int getType2Count() {
        return getInt("push_count_2", 0);
    }

    public static void setType2Count(int count) {
        putInt("push_count_2", count);
    }

    public static int getType3Count() {
        return getInt("push_count_3", 0);
    }

    public static void setType3Count(int count) {
        putInt("push_count_3", count);
    }

    public static int getType4Count() {
        return getInt("push_count_4", 0);
    }

    public static void setType4Count(int count) {
        putInt("push_count_4", count);
    }

    public static int getType5Count() {
        return getInt("push_count_5", 0);
    }

    public static void setType5Count(int count) {
        putInt("push_count_5", count);
    }

    public static int getType6Count() {
        return getInt("push_count_6", 0);
    }

    public static void setType6Count(int count) {
        putInt("push_count_6", count);
    }

    public static int getType7Count() {
        return getInt("push_count_7", 0);
    }

    public static void setType7Count(int count) {
        putInt("push_count_7", count);
    }

    public static int getType8Count() {
        return getInt("push_count_8", 0);
    }

    public static void setType8Count(int count) {
        putInt("push_count_8", count);
    }

    public static int getType9Count() {
        return getInt("push_count_9", 0);
    }

    public static void setType9Count(int count) {
        putInt("push_count_9", count);
    }

    public static int getType10Count() {
        return getInt("push_count_10", 0);
    }

    public static void setType10Count(int count) {
        putInt("push_count_10", count);
    }

    /**
     * Personal head (avatar) has news.
     */
    public static boolean isType2Unread() {
        return getBoolean("push_unread_2", false);
    }

    public static void setType2Unread(boolean unread) {
        putBoolean("push_unread_2", unread);
    }

    /**
     * Answer buttons have news.
     */
    public static boolean isType3Unread() {
        return getBoolean("push_unread_3", false);
    }

    public static void setType3Unread(boolean unread) {
        putBoolean("push_unread_3", unread);
    }

    /**
     * Call-show groups have news.
     */
    public static boolean isType4Unread() {
        return getBoolean("push_unread_4", false);
    }

    public static void setType4Unread(boolean unread) {
        putBoolean("push_unread_4", unread);
    }

    /**
     * A message about the user's uploads.
     */
    public static boolean isType5Unread() {
        return getBoolean("push_unread_5", false);
    }

    public static void setType5Unread(boolean unread) {
        putBoolean("push_unread_5", unread);
    }

    public static void setType6Unread(boolean unread) {
        putBoolean("push_unread_6", unread);
    }

    /**
     * Answer styles have news.
     */
    public static boolean isType7Unread() {
        return getBoolean("push_unread_7", false);
    }

    public static void setType7Unread(boolean unread) {
        putBoolean("push_unread_7", unread);
    }

    /**
     * Call themes have news.
     */
    public static boolean isType8Unread() {
        return getBoolean("push_unread_8", false);
    }

    public static void setType8Unread(boolean unread) {
        putBoolean("push_unread_8", unread);
    }

    /**
     * Edge flashes have news.
     */
    public static boolean isType9Unread() {
        return getBoolean("push_unread_9", false);
    }

    public static void setType9Unread(boolean unread) {
        putBoolean("push_unread_9", unread);
    }

    /**
     * The ring box has news.
     */
    public static boolean isType10Unread() {
        return getBoolean("push_unread_10", false);
    }

    public static void setType10Unread(boolean unread) {
        putBoolean("push_unread_10", unread);
    }

    // ---- Permission repair ----

    public static int getFixMode() {
        return getInt("fix_mode", 0);
    }

    public static boolean isBackEnabled() {
        return getBoolean("back_enabled", true);
    }

    public static boolean isAutoFixTipShown() {
        return getBoolean("first_close_tip_shown", false);
    }

    public static void setAllPermissionOpened(boolean opened) {
        putBoolean("all_permission_opened", opened);
    }

    public static void setPermissionFixClicked(boolean clicked) {
        putBoolean("permission_fix_clicked", clicked);
    }

    public static void setNeedRepairTip(boolean need) {
        putBoolean("need_repair_tip", need);
    }

    public static boolean isPermissionIndexReported() {
        return getBoolean("permission_index_reported", false);
    }

    public static void markPermissionIndexReported() {
        putBoolean("permission_index_reported", true);
    }

    public static boolean isSelfStartupAnswered() {
        return getBoolean("granted_self_startup", false);
    }

    public static void setLockScreenShowRequested(boolean requested) {
        putBoolean("lock_screen_show_requested", requested);
    }

    public static void setPhoneCallRequested(boolean requested) {
        putBoolean("phone_call_requested", requested);
    }

    // What the user answered in the "did it work?" dialog, per permission.

    public static void setOverlayGranted(boolean granted) {
        putBoolean("granted_overlay", granted);
    }

    public static void setNotificationListenerGranted(boolean granted) {
        putBoolean("granted_notification_listener", granted);
    }

    public static void setSelfStartupGranted(boolean granted) {
        putBoolean("granted_self_startup", granted);
    }

    public static void setAllowNotificationGranted(boolean granted) {
        putBoolean("granted_allow_notification", granted);
    }

    public static void setManageWriteSettingsGranted(boolean granted) {
        putBoolean("granted_manage_write_settings", granted);
    }

    public static void setLockScreenShowGranted(boolean granted) {
        putBoolean("granted_lock_screen_show", granted);
    }

    public static void setBackgroundShowGranted(boolean granted) {
        putBoolean("granted_background_show", granted);
    }

    public static void setPhoneCallGranted(boolean granted) {
        putBoolean("granted_phone_call", granted);
    }
}
