/*
 * Defines the string keys that name every ad placement slot. Each key is the shared prefix IDENTY
 * joined to a slot suffix, so changing IDENTY renames every slot at once. The keys are grouped by
 * feed ads, launch screens, home page, text links, air and 15-day pages, city screens and video.
 * Fields of an interface are implicitly public static final, so callers can read them directly or
 * implement the interface to use them unqualified.
 */
package com.quatatec.adengine.constant;

public interface AdPositionName {

    /**
     * Every field below is a compile-time constant built from this prefix, so the Java compiler
     * copies the final strings into each class that uses them; a changed prefix only takes effect
     * in callers that are recompiled.
     */
    String IDENTY = "aidian_";

    /********************************************************************信息流广告********************************************************************/
    //信息流广告
    String JK_NES_AD1 = IDENTY + "news_AD1";
    /**
     * The five numbered feed slots differ only in their trailing digit, so slot n of this group is
     * the prefix plus news_ADn.
     */
    String JK_NES_AD2 = IDENTY + "news_AD2";
    String JK_NES_AD3 = IDENTY + "news_AD3";
    String JK_NES_AD4 = IDENTY + "news_AD4";
    String JK_NES_AD5 = IDENTY + "news_AD5";

    //信息流广告
    String JK_YDNES_AD1 = IDENTY + "yidiannews_AD1";
    /**
     * This group has the same numbered layout as the news group, with its own suffix, so its keys
     * never equal those of the other feed groups.
     */
    String JK_YDNES_AD2 = IDENTY + "yidiannews_AD2";
    String JK_YDNES_AD3 = IDENTY + "yidiannews_AD3";
    String JK_YDNES_AD4 = IDENTY + "yidiannews_AD4";
    String JK_YDNES_AD5 = IDENTY + "yidiannews_AD5";

    //信息流广告
    String JK_INFO_AD1 = IDENTY + "info_ad1";
    /**
     * These suffixes use a lowercase ad1 where the other groups use AD1; string keys are
     * case-sensitive, so the casing must be kept exactly as written.
     */
    String JK_INFO_AD2 = IDENTY + "info_ad2";
    String JK_INFO_AD3 = IDENTY + "info_ad3";
    String JK_INFO_AD4 = IDENTY + "info_ad4";
    String JK_INFO_AD5 = IDENTY + "info_ad5";

    //冷启动
    String JK_START_COLD = IDENTY + "start_cold";
    //冷启动二：
    String JK_START_COLD_SECOND = IDENTY + "start_cold_2";
    //热启动
    String JK_START_HOT = IDENTY + "start_hot";
    //热启动二：
    String JK_START_HOT_SECOND = IDENTY + "start_hot_2";
    //首页插屏广告
    /** 功能 首页插屏广告运营位 **/
    String JK_HOME_INSERT = IDENTY + "home_insert";

    /**
     * Suffixes do not follow the constant names mechanically, as with home_bottomfloat below or
     * the desktop and hometop values, so look up a key by its value rather than rebuilding it from
     * the field name.
     */
    String JK_LAUNCHER_INSERT = IDENTY + "launcher_insert";

    //最外底部的浮层和插屏广告
    String JK_HOME_BOTTOM_INSERT = IDENTY + "home_bottom_insert";
    String JK_HOME_BOTTOM_FLOAT = IDENTY + "home_bottomfloat";

    //首页，最外层的浮层广告
    /** 功能 首页浮层广告运营位 **/
    String JK_HOME_FLOAT_BANNER = IDENTY + "home_float_banner";
    //首页视频
    String JK_HOME_VIDEO = IDENTY + "homepage_video";

    /**
     * The prefix is concatenated in front of each suffix with no separator beyond the underscore
     * it already ends with.
     */
    String JK_HOME_LEFT_ICON = IDENTY + "home_left_icon";

    //首页底部下载横幅
    /** 功能 首页底部下载条广告运营位 **/
    String JK_DESK_TOP_FLOAT_PUSH = IDENTY + "desktop";
    //首页顶部下载横幅
    /** 功能 首页顶部下载条广告运营位 **/
    String JK_HOME_TOP_FLOAT_PUSH = IDENTY + "hometop";
    /** 功能 首页tiltle广告 **/
    String JK_HOME_TITLE = IDENTY + "home_title";

    /********************************************************************文字链广告********************************************************************/

    String JK_WEATHER_BELOW_CALENDAR_TEXT_CHAIN = IDENTY + "15detail_rlixiafang_txtlink";
    /**
     * The weather page key starts with the digit 15, so sorting or prefix-matching keys by page
     * name puts it apart from the home keys.
     */
    String JK_MAIN_BELOW_CALENDAR_TEXT_CHAIN = IDENTY + "home_rlixiafang_txtlink";
    String JK_HOME_ICON_TEXT_CHAIN = IDENTY + "home_txtlink";

    //充值中心广告
    String JK_RECHARGE = IDENTY + "Recharge";
    //锁屏广告
    String JK_LOCKSCREEN = IDENTY + "lockscreen";
    /**
     * Some suffixes mix upper and lower case, such as Recharge, 24H and Fortune; each is matched
     * exactly as written.
     */
    String JK_HOME_VOICE_RIGHT_ICON = IDENTY + "home_voiceright_icon";
    String JK_AIRQUALITY_15DAY = IDENTY + "airquality_15day";
    String JK_AIRQUALITY_HEALTHY = IDENTY + "airquality_healthy";
    String JK_AIR_DETAIL = IDENTY + "airdetail_banner";
    String JK_15DAY_DETAIL = IDENTY + "15detail_banner";
    String JK_APPBACK = IDENTY + "appback";
    String JK_HOME02_24H = IDENTY + "home02_24H";
    String JK_HOME02_15DAY = IDENTY + "home02_15day";
    String JK_HOME02_LIFEAD = IDENTY + "home02_lifead";
    String JK_HOME02_LIFEINDEX = IDENTY + "home02_lifeindex";

    /********************************************************************文字链广告********************************************************************/
    String JK_HOME_LIFE_TXTLINK = IDENTY + "home_life_txtlink";
    /**
     * The text link keys in this block end in _txtlink, like the three text chain keys above them.
     */
    String JK_HOME_24H_TXTLINK = IDENTY + "home_24H_txtlink";

    /**
     * The calendar key and the calendar text link key share a stem and differ only in their
     * _txtlink ending.
     */
    String JK_15DAY_CALENDAR_TXTLINK = IDENTY + "15day_calendar_txtlink";
    String JK_15DAY_CALENDAR = IDENTY + "15day_calendar";
    String JK_15DAY_FORTUNE_TXTLINK = IDENTY + "15day_Fortune_txtlink";
    String JK_15DAY_AIRQUALITY = IDENTY + "15day_airquality";

    /**
     * The air page text links reuse the 24H, 15day and health stems, each with an air_ prefix.
     */
    String JK_AIR_24H_TXTLINK = IDENTY + "air_24H_txtlink";
    String JK_AIR_15DAY_TXTLINK = IDENTY + "air_15day_txtlink";
    String JK_AIR_HEALTH_TXTLINK = IDENTY + "air_health_txtlink";

    /********************************************************************添加城市********************************************************************/
    String JK_ADDCITY_BOTTOM = IDENTY + "addcity_bottom";

    /**
     * The add-city bottom slot and banner slot share the addcity stem.
     */
    String JK_ADDCITY_BANNER = IDENTY + "addcity_banner";

    /********************************************************************城市列表********************************************************************/
    String JK_EDITCITY_BOTTOM = IDENTY + "editcity_bottom";

    /********************************************************************小满视频********************************************************************/
    String JK_XIAOMAN_TITLE_VIDEO = IDENTY + "xiaoman_title_video";
    /**
     * The title video key and the plain video key share the xiaoman stem.
     */
    String JK_XIAOMAN_VIDEO = IDENTY + "xiaoman_video";

    /********************************************************************天气视频********************************************************************/
    String JK_HOME_WEATHERVIDEO_TXTLINK = IDENTY + "home_weathervideo_txtlink";
    /**
     * The two weather video slots follow the same numbered AD pattern as the feed groups.
     */
    String JK_WEATHER_VIDEO_AD1 = IDENTY + "weathervideo_AD1";
    String JK_WEATHER_VIDEO_AD2 = IDENTY + "weathervideo_AD2";

}
