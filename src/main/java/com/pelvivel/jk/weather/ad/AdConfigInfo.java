package com.pelvivel.jk.weather.ad;

import java.util.List;
import java.util.Map;

/**
 * The ad SDK's config of one ad position as cached in JSON ("AD_SDK_CONFIG_INFO_" + position):
 * the settings of the position and the networks (adsInfos) it draws from.
 */
public class AdConfigInfo {

    private String adPosition;
    private String waistcoatId;
    private String renderingStyle;
    private String rendering;
    private String isOpen;
    private String registerHiddenDays;
    private String showIntervalDay;
    private String showMaxTimesDay;
    private String strategy;
    private Map<String, Object> adsenseExtra;
    private List<Map<String, Object>> adsInfos;

    public String getAdPosition() {
        return adPosition;
    }

    public String getWaistcoatId() {
        return waistcoatId;
    }

    public String getRenderingStyle() {
        return renderingStyle;
    }

    public String getRendering() {
        return rendering;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getRegisterHiddenDays() {
        return registerHiddenDays;
    }

    public String getShowIntervalDay() {
        return showIntervalDay;
    }

    public String getShowMaxTimesDay() {
        return showMaxTimesDay;
    }

    public String getStrategy() {
        return strategy;
    }

    public Map<String, Object> getAdsenseExtra() {
        return adsenseExtra;
    }

    public List<Map<String, Object>> getAdsInfos() {
        return adsInfos;
    }
}
