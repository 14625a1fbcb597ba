/*
 * Maps ad position strings to the slot names and page ids used in statistics, and shortens ad
 * agency names. getAdFromSource and getPageId are separate switch tables over the same position
 * strings. getPageId reads the mutable static sPageId for the info-ad positions, so that field
 * must hold the current page before those calls. getAdAgency keeps the same four-name mapping as
 * the one-argument getAdInfoFromSource in BusinessStatisticUtil.
 */
package com.quatatec.statistic.xnplus;

import android.text.TextUtils;

public class NPAdUtils {

    /**
     * Default "home_page"; the info-ad cases of getPageId return whatever this holds at call time.
     */
    public static String sPageId = "home_page";

    /**
     * 根据广告位获取运营位名称，资讯广告位沿用传入的trackPageId，未知广告位返回空串
     */
    public static String getAdFromSource(String staFrom, String trackPageId) {

        // Unlike getPageId, there is no empty check first, so a null staFrom throws
        // NullPointerException at the switch.
        switch (staFrom) {
            case "aidian_home02_24H":
                trackPageId = "home02_24H";
                break;
            case "aidian_home02_15day":
                trackPageId = "home02_15day";
                break;
            // The info-ad positions leave trackPageId as passed. Example: ("aidian_info_ad2", "3")
            // returns "3".
            case "aidian_info_ad1":
            case "aidian_info_ad2":
            case "aidian_info_ad3":
            case "aidian_info_ad4":
            case "aidian_info_ad5":
                break;
            case "aidian_home_float_banner":
            case "aidian_home_left_icon":
            case "aidian_home_voiceright_icon":
                trackPageId = "home_icon";
                break;
            case "aidian_editcity_bottom":
                trackPageId = "editcity_bottom";
                break;
            case "aidian_airquality_healthy":
                trackPageId = "airquality_healthy";
                break;
            case "aidian_airquality_15day":
                trackPageId = "airquality_15day";
                break;
            case "aidian_15day_airquality":
                trackPageId = "15day_airquality";
                break;
            case "aidian_15day_calendar":
                trackPageId = "15day_calendar";
                break;
            case "aidian_home02_lifeindex":
                trackPageId = "home02_lifeindex";
                break;
            case "aidian_launcher_insert":
                trackPageId = "desk_insert";
                break;
            case "aidian_lockscreen":
                trackPageId = "desk_lock";
                break;
            case "aidian_15detail_banner":
                trackPageId = "15day_icon";
                break;
            case "aidian_airdetail_banner":
                trackPageId = "airquality_icon";
                break;
            case "aidian_start_cold":
                trackPageId = "start_cold";
                break;
            case "aidian_start_hot":
                trackPageId = "start_hot";
                break;
            case "aidian_home_topbanner":
                trackPageId = "home_fixed_topbanner";
                break;
            case "aidian_home_insert":
                trackPageId = "home_insert";
                break;
            case "aidian_appback":
                trackPageId = "home_back";
                break;
            case "aidian_hometop":
                trackPageId = "home_topbanner";
                break;
            case "aidian_home_txtlink":
                trackPageId = "home_text";
                break;
            case "aidian_home_bottomfloat":
                trackPageId = "home_bottom_float";
                break;
            case "aidian_home_bottom_insert":
                trackPageId = "home_bottom_insert";
                break;
            case "aidian_home_rlixiafang_txtlink":
                trackPageId = "home02_calendar_text";
                break;
            case "aidian_15detail_rlixiafang_txtlink":
                trackPageId = "15day_calendar_text";
                break;
            case "aidian_weathervideo_AD1":
                trackPageId = "weathervideo_AD1";
                break;
            case "aidian_weathervideo_AD2":
                trackPageId = "weathervideo_AD2";
                break;
            case "aidian_desktop":
                trackPageId = "desk_topbanner";
                break;
            // Any position without a case returns "", whatever trackPageId was. This includes
            // aidian_home_title and aidian_Recharge, which the BusinessStatisticUtil table does
            // map.
            default:
                trackPageId = "";
                break;
        }

        return trackPageId;
    }

    /**
     * 根据广告位获取页面id
     * {@link com.quatatec.statistic.BusinessStatisticUtil.AdPage}
     */
    public static String getPageId(String pos) {

        // Returns "" for both null and "" before the switch, which would throw on null.
        if (TextUtils.isEmpty(pos)) {
            return "";
        }

        String pageId = "";

        switch (pos){
            case "aidian_start_cold":
            // The "_2" start variants share start_page with the base positions.
            case "aidian_start_cold_2":
            case "aidian_start_hot":
            case "aidian_start_hot_2":
                pageId = "start_page";
                break;
            case "aidian_home_bottomfloat":
            case "aidian_home_topbanner":
            case "aidian_home_txtlink":
            case "aidian_home_rlixiafang_txtlink"://日历框
            case "aidian_hometop":
            case "aidian_appback":
            case "aidian_home_insert":
            case "aidian_home_bottom_insert":
            case "aidian_home02_24H":
            case "aidian_home02_15day":
            case "aidian_home_float_banner":
            case "aidian_home_left_icon":
            case "aidian_home_voiceright_icon":
            case "aidian_home02_lifeindex":
            case "aidian_home_title":
            case "aidian_homepage_video":
            case "aidian_home_24H_txtlink":
            case "aidian_home_life_txtlink":
            case "aidian_home_weathervideo_txtlink":
                pageId = "home_page";
                break;

            case "aidian_addcity_banner":
            case "aidian_addcity_bottom":
                // "addctiy_page" is the same value as AdPage.ADD_CITY_PAGE.
                pageId = "addctiy_page";
                break;

            case "aidian_editcity_bottom":
                pageId = "editcity_page";
                break;

            case "aidian_airquality_healthy":
            case "aidian_airquality_15day":
            case "aidian_airdetail_banner":
            case "aidian_air_health_txtlink":
            case "aidian_air_15day_txtlink":
            case "aidian_air_24H_txtlink":
                pageId = "airquality_page";
                break;

            case "aidian_15day_airquality":
            case "aidian_15day_calendar"://天气日历
            case "aidian_15detail_banner":
            case "aidian_15detail_rlixiafang_txtlink"://日历框
            case "aidian_15day_calendar_txtlink":
            case "aidian_15day_Fortune_txtlink":
                pageId = "15day_page";
                break;
            // This case matches only the exact string; longer names with this prefix are caught in
            // default.
            case "aidian_home02_lifead"://生活指数页
                pageId = "home_page";
                break;
            case "aidian_info_ad1":
            case "aidian_info_ad2":
            case "aidian_info_ad3":
            case "aidian_info_ad4":
            case "aidian_info_ad5":
                // Reads the shared sPageId at call time, so it must be set before the call.
                pageId = sPageId;
                break;
            case "aidian_news_AD1":
            case "aidian_news_AD2":
            case "aidian_news_AD3":
            case "aidian_news_AD4":
            case "aidian_news_AD5":
                pageId = "newsdetail";
                break;

            case "aidian_yidiannews_AD1":
            case "aidian_yidiannews_AD2":
            case "aidian_yidiannews_AD3":
            case "aidian_yidiannews_AD4":
            case "aidian_yidiannews_AD5":
                pageId = "yidiannews";
                break;
            case "aidian_weathervideo_AD1":
            case "aidian_weathervideo_AD2":
                pageId = "forecast_video";
                break;

            case "aidian_Recharge":
                pageId = "charging_screen";
                break;

            case "aidian_lockscreen":
                // Here the lock-screen position reports "lock_screen_page" as its page id.
                pageId = "lock_screen_page";
                break;


            case "aidian_launcher_insert":
            case "aidian_desktop":
                pageId = "desk_page";
                break;

            default:
                // The prefix test catches variants such as "aidian_home02_lifead_1", which return
                // home_page. Every other unknown position keeps "".
                if(pos.startsWith("aidian_home02_lifead")){
                    pageId = "home_page";
                }
        }

        return pageId;
    }

    /**
     * 广告联盟名称转换为统计用缩写
     */
    public static String getAdAgency(String agency) {

        // Same mapping as in BusinessStatisticUtil: "baidu" maps to itself, and null or any
        // unlisted name is returned unchanged.
        if (TextUtils.equals(agency, "chuanshanjia")) {
            agency = "csj";
        } else if (TextUtils.equals(agency, "youlianghui")) {
            agency = "ylh";
        } else if (TextUtils.equals(agency, "baidu")) {
            agency = "baidu";
        } else if (TextUtils.equals(agency, "midas")) {
            agency = "syh";
        }

        return agency;
    }

}
