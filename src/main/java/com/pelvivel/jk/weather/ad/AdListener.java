package com.pelvivel.jk.weather.ad;

/**
 * What happens to one weather ad request, on the main thread.
 */
public interface AdListener {

    void onAdSuccess(AdObject info);

    void onAdError(AdObject info, int code, String msg);

    void onAdExposed(AdObject info);

    void onAdClicked(AdObject info);

    void onAdClose(AdObject info);
}
