/*
 * Builds and logs operation-slot statistics events. A caller fills a ParameterDataBean and passes
 * it to one of the four business* methods; each serialises the bean with Gson, checks that the
 * text parses as a JSONObject, and logs it under TAG with a fixed event name and code.
 * getAdInfoFromSource turns an ad position string into a {page id, slot name} pair, and its
 * one-argument overload shortens agency names. The nested interfaces hold page ids and slot names
 * as string constants. The mutable static staFromType is read by the info-ad positions, so it must
 * hold the current page before those lookups.
 */
package com.quatatec.statistic;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

public class BusinessStatisticUtil {

    /**
     * Every log line in this class is written under this tag.
     */
    public static final String TAG = "TrackNiuDataHelper";

    public static String AIR_QUALITY_PAGE = "airquality_page";
    /**
     * This outer value is "15day_page", the same as AdPage.FIFTEEN_DAY_PAGE, while
     * AdPage.DAYS15_PAGE is "15days_page".
     */
    public static String DAYS15_PAGE = "15day_page";
    public static String HOME_PAGE = "home_page";

    /**
     * Page id constants. INFORMATION_PAGE and HOME_PAGE both hold "home_page", so events from the
     * two cannot be told apart by page id.
     */
    public interface AdPage{
        /*开屏页*/
        String START_PAGE="start_page";
        /*天气首页*/
        String HOME_PAGE="home_page";
        /*15日天气页*/
        String DAYS15_PAGE="15days_page";
        String HOME02_PAGE="home02_page";
        String REALTIME_PAGE="realtime_page";
        /*添加城市页*/
        String ADD_CITY_PAGE="addctiy_page";
        /*桌面*/
        String DESK_PAGE="desk";
        /*15日天气页面*/
        String FIFTEEN_DAY_PAGE="15day_page";
        /*资讯页面，即天气首页-推荐信息流*/
        String INFORMATION_PAGE="home_page";
    }
    /**
     * Slot positions are the ordinal strings "1" to "6", not numbers.
     */
    public interface OperatePos{
        /*主页面-广告1*/
        String HOME_POS1 = "1";
        /*主页面-广告2*/
        String HOME_POS2 = "2";
        /*主页面-广告3*/
        String HOME_POS3= "3";
        /*主页面-广告4*/
        String HOME_POS4= "4";
        /*主页面-广告5*/
        String HOME_POS5= "5";
        /*主页面-广告6*/
        String HOME_POS6= "6";
    }

    /**
     * 运营位名称
     */
    public interface OperateName{

        String START_COLD="start_cold";
        String START_HOT="start_hot";
        String HOME_ICON="home_icon";
        String LEFT_BOTTOM="left_bottom";
        String CITY_TOP_BANNER="top_banner";
        String DESK_INSERT="desk_insert";
        String HOME_INSERT="home_insert";
        String LIFE_INDEX="lifeindex";
        String LIFE_BANNER="lifeindex_banner";

    }

    /**资讯运营位当前所在的页面来源
     */
    public static String staFromType=AdPage.HOME_PAGE;


    /**运营位点击
     * "运营位点击", "business_click"
     */
    public static void businessClick(ParameterDataBean pdb){
        try {
            // Gson writes each public field of the bean under its own field name, and by default
            // it leaves out fields that are null.
            String paramJsonStr = new Gson().toJson(pdb);
            // The parsed object is not kept. Parsing only checks that the text is a JSON object;
            // if it is not, a JSONException jumps to the catch and nothing is logged. A null bean
            // serialises to the text null, which JSONObject rejects.
            new JSONObject(paramJsonStr);
            // Logged at error priority, so the event shows even when the log is filtered to
            // errors.
            Log.e(TAG,"eventName: 运营位点击; eventCode: business_click; json: "+paramJsonStr);
        } catch (Exception e) {
            // Failures are swallowed here, so the caller never learns whether the event was
            // logged.
            e.printStackTrace();
        }
    }
    /**业务统计-运营位关闭
     * "运营位关闭", "business_close"
     */
    public static void businessClose(ParameterDataBean pdb){
        // Same steps as businessClick; only the event name and code in the log text differ.
        try {
            String paramJsonStr = new Gson().toJson(pdb);
            new JSONObject(paramJsonStr);
            Log.e(TAG,"eventName: 运营位关闭; eventCode: business_close; json: "+paramJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**业务统计-运营位请求状态
     * "运营位请求状态", "business_requerst_result"
     */
    public static void businessRequerstResult(ParameterDataBean pdb){
        // Same steps as businessClick, logged with the code business_requerst_result.
        try {
            String paramJsonStr = new Gson().toJson(pdb);
            new JSONObject(paramJsonStr);
            Log.e(TAG,"eventName: 运营位请求状态; eventCode: business_requerst_result; json: "+paramJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**业务统计-运营位展现
     * "运营位展现", "business_show"
     */
    public static void businessShow(ParameterDataBean pdb){
        // Same steps as businessClick, logged with the code business_show.
        try {
            String paramJsonStr = new Gson().toJson(pdb);
            new JSONObject(paramJsonStr);
            Log.e(TAG,"eventName: 运营位展现; eventCode: business_show; json: "+paramJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**返回{页面id, 运营位名称}，资讯广告位的运营位名称沿用传入的operatePos
     */
    public static String[] getAdInfoFromSource(String pos, String operatePos){
        // Both start empty, so a position with no matching case returns {"", ""}.
        String from = "";
        String operateName = "";
        // A switch on a String calls hashCode on it, so a null pos throws NullPointerException.
        // Matching is exact and case-sensitive.
        switch (pos){
            // Example: "aidian_start_cold" returns {"start_page", "start_cold"}.
            case "aidian_start_cold":
                from = AdPage.START_PAGE;
                operateName = OperateName.START_COLD;
                break;
            case "aidian_start_hot":
                from = AdPage.START_PAGE;
                operateName = OperateName.START_HOT;
                break;
            case "aidian_appback":
                from = AdPage.HOME_PAGE;
                operateName = "home_back";
                break;
            case "aidian_home_insert":
                from = AdPage.HOME_PAGE;
                operateName = OperateName.HOME_INSERT;
                break;
            case "aidian_launcher_insert":
                // Desk positions report the literal "desk_page", not AdPage.DESK_PAGE, whose value
                // is "desk".
                from = "desk_page";
                operateName = OperateName.DESK_INSERT;
                break;
            case "aidian_lockscreen":
                from = "desk_page";
                operateName = "desk_lock";
                break;
            case "aidian_home02_24H":
                from = AdPage.HOME_PAGE;
                operateName = "home02_24H";
                break;
            case "aidian_home02_15day":
                from = AdPage.HOME_PAGE;
                operateName = "home02_15day";
                break;
            // These three positions all map to home_icon, so their events share one slot name.
            case "aidian_home_float_banner":
            case "aidian_home_left_icon":
            case "aidian_home_voiceright_icon":
                from = AdPage.HOME_PAGE;
                operateName = OperateName.HOME_ICON;
                break;
            case "aidian_home02_lifeindex":
                from = AdPage.HOME_PAGE;
                operateName = "home02_lifeindex";
                break;
            case "aidian_editcity_bottom":
                from = "addcity_page";
                operateName = "editcity_bottom";
                break;
            case "aidian_airquality_healthy":
                from = "airquality_page";
                operateName="airquality_healthy";
                break;
            case "aidian_airquality_15day":
                from = "airquality_page";
                operateName="airquality_15day";
                break;
            case "aidian_15day_airquality":
                from = AdPage.FIFTEEN_DAY_PAGE;
                operateName="15day_airquality";
                break;
            case "aidian_15day_calendar":
                from = AdPage.FIFTEEN_DAY_PAGE;
                operateName="15day_calendar";
                break;
            case "aidian_info_ad1":
            case "aidian_info_ad2":
            case "aidian_info_ad3":
            case "aidian_info_ad4":
            case "aidian_info_ad5":
                // The page comes from the shared staFromType and the slot name is operatePos
                // exactly as passed, null included. Example: with staFromType "home_page" and
                // operatePos "3", the result is {"home_page", "3"}.
                from = BusinessStatisticUtil.staFromType;
                operateName = operatePos;
                break;
            case "aidian_15detail_banner":
                from = AdPage.FIFTEEN_DAY_PAGE;
                operateName="15day_icon";
                break;
            case "aidian_airdetail_banner":
                from = "airquality_page";
                operateName="airquality_icon";
                break;
            case "aidian_home_topbanner":
                from = AdPage.HOME_PAGE;
                operateName="home_fixed_topbanner";
                break;
            case "aidian_hometop":
                from = AdPage.HOME_PAGE;
                operateName="home_topbanner";
                break;
            case "aidian_home_txtlink":
                from = AdPage.HOME_PAGE;
                operateName="home_text";
                break;
            case "aidian_home_bottomfloat":
                from = AdPage.HOME_PAGE;
                operateName="home_bottom_float";
                break;
            case "aidian_home_bottom_insert":
                from = AdPage.HOME_PAGE;
                operateName="home_bottom_insert";
                break;
            case "aidian_home_rlixiafang_txtlink":
                from = AdPage.HOME_PAGE;
                operateName="home02_calendar_text";
                break;
            case "aidian_15detail_rlixiafang_txtlink":
                from = AdPage.FIFTEEN_DAY_PAGE;
                operateName="15day_calendar_text";
                break;
            case "aidian_weathervideo_AD1":
                from = "forecast_video";
                operateName="weathervideo_AD1";
                break;
            case "aidian_weathervideo_AD2":
                from = "forecast_video";
                operateName="weathervideo_AD2";
                break;
            case "aidian_desktop":
                from = "desk_page";
                operateName = "desk_topbanner";
                break;
            case "aidian_home_title":
                from = AdPage.HOME_PAGE;
                operateName = "home_title";
                break;
            case "aidian_homepage_video":
                from = AdPage.HOME_PAGE;
                operateName = "homepage_video";
                break;
            case "aidian_home_24H_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "home_24H_txtlink";
                break;
            case "aidian_home_life_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "home_life_txtlink";
                break;
            case "aidian_home_weathervideo_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "home_weathervideo_txtlink";
                break;
            case "aidian_15day_calendar_txtlink":
                // The 15day_*, air_* and addcity_banner text-link positions below all report
                // home_page as their page in this table.
                from = AdPage.HOME_PAGE;
                operateName = "15day_calendar_txtlink";
                break;
            case "aidian_15day_Fortune_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "15day_Fortune_txtlink";
                break;
            case "aidian_air_health_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "air_health_txtlink";
                break;
            case "aidian_air_24H_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "air_24H_txtlink";
                break;
            case "aidian_air_15day_txtlink":
                from = AdPage.HOME_PAGE;
                operateName = "air_15day_txtlink";
                break;
            case "aidian_addcity_banner":
                from = AdPage.HOME_PAGE;
                operateName = "addcity_banner";
                break;
            case "aidian_home02_lifead":
                from = AdPage.HOME_PAGE;
                operateName = "home02_lifead";
                break;
            case "aidian_Recharge":
                from = "charging_screen";
                operateName = "Recharge";
                break;

        }
        // A new two-element array each call: index 0 is the page id, index 1 is the slot name.
        return new String[]{from,operateName};

    }

    /**
     * Maps four agency names to short codes for bus_agency. "baidu" maps to itself.
     * TextUtils.equals treats null as unequal, so null and any unlisted name come back unchanged.
     */
    public static String getAdInfoFromSource(String agency){
        if (TextUtils.equals(agency, "chuanshanjia")){
            agency = "csj";
        }else if (TextUtils.equals(agency, "youlianghui")){
            agency = "ylh";
        }else if (TextUtils.equals(agency, "baidu")){
            agency = "baidu";
        }else if (TextUtils.equals(agency, "midas")){
            agency = "syh";
        }
        return agency;
    }


    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the key in every
     * logged event.
     */
    public static class ParameterDataBean {
        /**运营位标题
         * */
        public String bus_title;
        /**运营位id
         * */
        public String bus_position_id;
        /**是否h5页面
         * */
        public String bus_h5;
        /**请求类型，默认传空
         */
        public String bus_request_type;
        /**运营位业务id
         */
        public String bus_id;
        /**运营位头部标识
         * */
        public String bus_head;
        /**
         * 广告运营位来源，如csj、ylh、baidu、syh
         * */
        public String bus_agency;
        /**
         * 当前页面id
         * */
        public String current_page_id;
        /**
         * 请求状态
         * */
        public String request_result;
        /**优先级，默认传空
         * */
        public String bus_priority;
        /**
         * bus_request_type、bus_priority默认传空
         * */
        public ParameterDataBean(String busTitle, String busPositionId, String busH5, String busId, String busHead, String busAgency, String currentPageId,String requestResult) {
            // Passes "" for bus_request_type and bus_priority. Empty strings are serialised as
            // keys, unlike null fields, which Gson drops.
            this(busTitle, busPositionId, busH5, "",busId, busHead, busAgency, currentPageId, requestResult,"");
        }
        /**
         * The parameter order differs from the field order: requestType is fourth and priority is
         * last. All ten values are stored as given, with no checks.
         */
        public ParameterDataBean(String busTitle, String busPositionId, String busH5, String requestType,String busId, String busHead, String busAgency, String currentPageId,String requestResult,String priority) {
            this.bus_request_type = requestType;
            this.bus_title = busTitle;
            this.bus_position_id = busPositionId;
            this.bus_h5 = busH5;
            this.bus_id = busId;
            this.bus_head = busHead;
            this.bus_agency=busAgency;
            this.current_page_id=currentPageId;
            this.request_result=requestResult;
            this.bus_priority=priority;
        }
    }

}
