/*
 * Answers the ad layer's per-position questions through the CallbackAppService interface: which
 * page a position belongs to, whether it may be closed, which display limits apply, plus request
 * headers, navigation to the download list or an in-app web page, and event reporting. Every
 * method keeps no state and depends only on its arguments, so calls may come in any order and init
 * needs no setup. Positions absent from the mapping get defaults: an empty page id, closable, no
 * interval-day check.
 */
package com.pelvivel.jk.weather.ad.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.ads.config.CallbackAppService;
import com.quatatec.ailaidian.BaseApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.call.core.manager.track.ClickTracker;
import app.call.core.util.CommonUtil;

/**
 * Registered with ARouter under this path, so callers obtain the implementation by route rather
 * than by constructing it.
 */
@Route(path = "/weatherServer/callback", name = "回调业务接口")
public class CallbackAppServiceImpl implements CallbackAppService {
    /**
     * Left empty: no field or cached state depends on the context, so every other method works
     * whether or not init has run.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 获取头部域数据
     */
    @Nullable
    @Override
    public Object getHeaders() {
        // Returns whatever CommonUtil.getCommonParams produces, typed as Object to fit the
        // interface; nothing is added or filtered here.
        return CommonUtil.getCommonParams();
    }

    /**
     * 根据广告位ID获取所在页面ID
     *
     * @param autoPosId 广告位ID
     * @return 页面ID 如果不是配置的广告位返回""
     */
    @Nullable
    @Override
    public String getPageId(@NotNull String autoPosId) {
        // TextUtils.isEmpty is true for both null and "", and this check must come before the
        // switch, since switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(autoPosId)) {
            return "";
        }

        // Exact, case-sensitive matching on the whole id; ids stacked above one return share a
        // page, e.g. "xincheng_info_ad3" falls through to "home_page" and "xincheng_45day_rain" to
        // "45day_page".
        switch (autoPosId){
            case  "xincheng_start_cold":
            case  "xincheng_start_cold_2":
            case  "xincheng_start_hot":
            case  "xincheng_start_hot_2":
                //启动页
                return "start_page";
            case  "xincheng_edweather_banner":
            case  "xincheng_edweather_info":
            case  "xincheng_edweather_24H":
            case  "xincheng_edweather_24H_air":
                //城市天气页
                return "edweather_page";
            case  "xincheng_editcity_bottom":
                //城市管理页
                return "editcity_page";

            case  "xincheng_life_health":
                //我的生活
                return "mylife_page";
            case  "xincheng_addcity_topbanner":
            case  "xincheng_addcity_bottom":
                //添加城市页面
                return "addctiy_page";
            case  "xincheng_weather_24H":
            case  "xincheng_apply_back":
            case  "xincheng_apply_insert":
            case  "xincheng_apply_right_icon":
            case  "xincheng_weather_topfixed_banner":
            case  "xincheng_weather_float_banner":
            case  "xincheng_weather_video":
            case  "xincheng_apply_title":
            case  "xincheng_weather_life":
            case  "xincheng_weather_life_card1":
            case  "xincheng_weather_life_card2":

            case  "xincheng_weather_45day_video":
            case  "xincheng_weather_45day_fullinsert":
            case  "xincheng_info_ad1":
            case  "xincheng_info_ad2":
            case  "xincheng_info_ad3":
            case  "xincheng_info_ad4":
            case  "xincheng_info_ad5":
            case  "xincheng_weather_16day_video":
            case  "xincheng_weather_16day_fullinsert":
            case  "xincheng_weather_45day":
            case  "xincheng_xiaoman_video":
            case  "xincheng_xiaoman_title_video":
                //首页
                return "home_page";
            case  "xincheng_yidiannews_AD1":
            case  "xincheng_yidiannews_AD2":
                //即刻一点资讯
                return "yidiannews";
            case  "xincheng_weathervideo_AD1":
            case  "xincheng_weathervideo_AD2":
                //天气预报视频详情页面
                return "forecast_video";
            case  "xincheng_45day_weatherinfo":
            case  "xincheng_45day_rain":
                //45天详情页
                return "45day_page";

            case  "xincheng_air_health":
                //空气质量
                return "airquality_page";
            case  "xincheng_fish_weather":
                //钓鱼天气
                return "fish_page";
            case  "xincheng_life_detail":
                //生活指数详情
                return "lifedetail_page";
            case  "xincheng_recharge":
                //充电屏保
                return "charging_screen";

            case  "xincheng_hot_topbanner":
            case  "xincheng_hot_news_AD1":
            case  "xincheng_hot_news_AD2":
            case  "xincheng_hot_news_AD3":
            case  "xincheng_hot_news_AD4":
                return "hotweather_page";
            // Any id not listed, e.g. "xincheng_unknown", breaks out and gets the same "" as an
            // empty id.
            default:
                break;
        }
        return "";
    }

    /**
     * equals is called on the constant, so a null id returns false rather than throwing.
     */
    @Override
    public boolean isShowIntervalDay(@NotNull String autoPosId) {
        /**
         * 仅应用插屏需要判断展示间隔天数
         */
        if("xincheng_apply_insert".equals(autoPosId)){
            return true;
        }
       return false;
    }

    /**
     * Answers true for every id, including ones getPageId does not map.
     */
    @Override
    public boolean isSupportShowMaxTimesDay(@NotNull String autoPosId) {
        return true;
    }

    /**
     * TextUtils.equals is null-safe, so a null position matches none of the eight ids and is
     * reported closable; e.g. "xincheng_recharge" gives true, "xincheng_apply_back" gives false.
     */
    @Override
    public boolean isSupportClose(@NotNull String position) {
        //启动页、插屏、视频及退出弹窗广告不支持关闭
       return !TextUtils.equals("xincheng_start_cold",position)
                &&!TextUtils.equals("xincheng_start_cold_2",position)
                &&!TextUtils.equals("xincheng_start_hot",position)
                &&!TextUtils.equals("xincheng_start_hot_2",position)
                &&!TextUtils.equals("xincheng_apply_insert",position)
                &&!TextUtils.equals("xincheng_xiaoman_title_video",position)
                &&!TextUtils.equals("xincheng_xiaoman_video",position)
                &&!TextUtils.equals("xincheng_apply_back",position);
    }

    /**
     * The position is ignored; every call opens the same screen.
     */
    @Override
    public void startDownloadPage(@NotNull String position) {
        // The system's list of downloads, started from the application context as a new task.
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting an activity from a non-Activity context throws unless FLAG_ACTIVITY_NEW_TASK is
        // set, which is why the flag is added above.
        BaseApp.getContext().startActivity(intent);
    }

    /**
     * position is not used; the launcher receives url first and title second, the reverse of this
     * method's parameter order.
     */
    @Override
    public void startWebPage(@NotNull String title, @NotNull String url,String position) {
        /**
         *  跳转内部H5页面
         *      title 标题
         *      url 跳转的url
         */
        WebPageLauncher.start(url, title);
    }

    /**
     * Exactly five ids return true, e.g. "xincheng_apply_insert", which is also the only id
     * isShowIntervalDay accepts.
     */
    @Override
    public boolean isSupportShowMaxTimesDayByZyy(@NotNull String autoPosId) {
        /**
         * 以下广告位按每日最大展示次数限制
         */
        if("xincheng_addcity_topbanner".equals(autoPosId)
                ||autoPosId.equals("xincheng_apply_title")
                ||autoPosId.equals("xincheng_apply_right_icon")
                ||autoPosId.equals("xincheng_weather_topfixed_banner")
                ||autoPosId.equals("xincheng_apply_insert")){
            return true;
        }
        return false;
    }


    @Override
    public void uploadXmData(int type, @NotNull String event_id, @NotNull String source) {
        // A type of 0 reports nothing; any other value, negative included, sends event_id with a
        // single "source" parameter carrying the given source.
        if (type != 0) {
            ClickTracker.trackEvent(event_id, "source", source);
        }
    }
}
