/*
 * Drives the news feed: it requests pages of info-stream articles from a remote service and
 * schedules ad loads to slot into the feed. requestYdInfo gathers stored location values and user
 * and device details into a JSON body. It computes secretKey from a fixed string, a fresh nonce
 * and the timestamp, then subscribes a dN observer with the action, channel and tag. The
 * previousTimeStamp field carries each call's timestamp into the next call. loadADForSwitch
 * staggers up to three loadAdConfig calls per page. Each call either asks the ad engine for an ad
 * or, when that slot was closed today, inserts a placeholder through the view.
 */
package com.pelvivel.jk.weather.modules.news.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.agile.frame.integration.AppManager;
import com.agile.frame.mvp.base.BasePresenter;
import com.agile.frame.utils.DeviceUtils;
import com.pelvivel.jk.weather.app.MainApp;
import com.pelvivel.jk.weather.news.bean.ResultBean;
import com.pelvivel.webpage.utils.NetkUtils;
import com.google.gson.Gson;
import com.quatatec.adengine.NiuAdEngine;
import com.quatatec.adengine.bean.InfoTTFeedAd;
import com.quatatec.adengine.utils.AdsUtils;
import com.quatatec.netlibrary.XNOkHttpWrapper;
import com.quatatec.statistic.AdStatisticUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.DX;
import unnamed.NX;
import unnamed.Rs;
import unnamed.Ty;
import unnamed.VM;
import unnamed.Zs;
import unnamed.cN;
import unnamed.dN;
import unnamed.mt;
import unnamed.nY;
import unnamed.qX;
import unnamed.rN;
import unnamed.uN;

public class NewsPresenter extends BasePresenter<VM.a_2, VM.b> {
    public final String TAG = "dkk";
    /**
     * Recomputed on every requestYdInfo; if that computation throws, the value left from the
     * previous call is sent.
     */
    public String secretKey = "";
    /**
     * Empty until the first request, then holds the latest request's timestamp so the next request
     * can send it as the previous one.
     */
    public String previousTimeStamp = "";
    public int requestCount = 0;
    @Inject
    public Application mApplication;
    @Inject
    public AppManager mAppManager;

    @Inject
    public NewsPresenter(VM.a_2 model, VM.b rootView) {
        super(model, rootView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * 截取前size条数据
     */
    public List<ResultBean> getPureResult(int size, List<ResultBean> old) {
        // Copies the first min(size, old.size()) items in order into a new list; a size of zero or
        // below gives an empty list, and old must not be null. The loop still walks the whole
        // list.
        List<ResultBean> lodData = new ArrayList<>();
        for (int i = 0, j = old.size(); i < j; i++) {
            if (i < size) {
                lodData.add(old.get(i));
            }
        }
        return lodData;
    }

    private void loadAdConfig(int position, String adPosition, String source) {
        // When the slot's close key marks today, no ad is requested; an InfoTTFeedAd with "-1" and
        // null is inserted at this position instead, so the view still gets an item there.
        if (AdsUtils.isTodayAds(MainApp.getContext(), AdsUtils.getCloseKey(adPosition))) {
            // 自定义关闭广告过滤逻辑
            InfoTTFeedAd ad = new InfoTTFeedAd(position, "-1", null, source);
            if (mRootView != null) {
                mRootView.insertAd(ad);
            }
            return;
        }
        if (mRootView == null) {
            return;
        }
        // The ad floor comes from the position, and cN is given this presenter together with the
        // position, slot and source.
        NiuAdEngine.getAdsManger().loadAd(mRootView.getActivity(),
                adPosition, new cN(this, position, adPosition, source), AdStatisticUtil.getAdFloor(position), source);
    }

    public RequestBody getRequestBodyObject(HashMap<String, Object> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // The Gson output is sent with a JSON content type in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        return body;
    }

    /**
     * 请求一点资讯接口
     */
    public void requestYdInfo(String timestamp, final int act, final String channel, String newstag) throws SocketException {
        if (mRootView == null) {
            return;
        }
        // The same nonce feeds both secretKey and the request parameters, so both must come from
        // this single call.
        String nonceStr = nY.b().a(12);
        try {
            secretKey = qX.a(qX.g("YOUR_APP_SECRET") + nonceStr + timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String province = mt.c().a("ydinfo_province", Ty.f().j());
        String city = mt.c().a("ydinfo_city", Ty.f().b());
        String district = mt.c().a("ydinfo_district", Ty.f().e());
        String regonCode = mt.c().a("ydinfo_areacode", Ty.f().i());
        String regon = "";
        // With no stored province, the city fills the first two fields; for example, city A and
        // district B give A,A,B.
        if (TextUtils.isEmpty(province)) {
            regon = city + "," + city + "," + district;
        } else {
            regon = province + "," + city + "," + district;
        }

        HashMap<String, Object> postMap = new HashMap<>();
        HashMap<String, Object> clientinfo = new HashMap<>();
        HashMap<String, Object> userInfo = new HashMap<>();
        // Above SDK 23 the MAC comes from the activity-based call and older versions use the
        // no-argument one; above SDK 28 the imei field and deviceid use NiuAdEngine.oaId instead.
        userInfo.put("mac", nY.d(android.os.Build.VERSION.SDK_INT > 23 ? Rs.b(mRootView.getActivity()) : Rs.a()));//分旧版本
        userInfo.put("imei", android.os.Build.VERSION.SDK_INT > 28 ? NiuAdEngine.oaId : DX.b(MainApp.getContext()));//分旧版本
        userInfo.put("ip", nY.b().f);
        userInfo.put("appVersion", DeviceUtils.getVersionName(mRootView.getActivity()));//自己的版本
        userInfo.put("region", regon);
        userInfo.put("cityCode", regonCode);
        userInfo.put("3rd_ad_version", "1.0");
        clientinfo.put("userInfo", userInfo);

        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("screenHeight", Zs.a(MainApp.getContext(), true));
        deviceInfo.put("screenWidth", Zs.b(MainApp.getContext(), true));
        deviceInfo.put("device", "lcsh92_wet_tdd");
        deviceInfo.put("androidVersion", NX.i());
        deviceInfo.put("network", DeviceUtils.getNetworkState(mRootView.getActivity()));
        deviceInfo.put("useragent", nY.d());
        clientinfo.put("deviceInfo", deviceInfo);
        postMap.put("clientInfo", clientinfo);
        RequestBody body = getRequestBodyObject(postMap);
        String action = "";
        // Only act 1 means refresh; every other value is sent as page_down.
        if (act == 1) {
            action = "refresh";
        } else {
            action = "page_down";
        }
        String deviceid = nY.d(android.os.Build.VERSION.SDK_INT > 28 ? NiuAdEngine.oaId : DX.b(MainApp.getContext()));
        String sessionid = Rs.e();

        // On the first call previousTimeStamp is empty, so the request sends the current timestamp
        // in both places.
        this.previousTimeStamp = TextUtils.isEmpty(previousTimeStamp) ? timestamp : previousTimeStamp;
        XNOkHttpWrapper.getInstance().getRetrofit().create(uN.class)
                .a("YOUR_APP_ID",
                        timestamp, nonceStr, secretKey,
                        deviceid, action, "13",
                        previousTimeStamp, NetkUtils.getNetworkType(MainApp.getContext()),
                        "1", "13", sessionid,
                        "android", channel, newstag, body)
                .compose(rN.a()).subscribeWith(new dN(this, act, channel, newstag));

        // Updated only after the request is dispatched, so the next call sends this call's
        // timestamp as its previous one.
        previousTimeStamp = timestamp;
    }

    /**
     * 插入空item
     */
    public void replaceNullItem(int count, String channel) {
        // Uses the same "-1" and null shape as the closed-slot placeholder and inserts it at
        // position count.
        InfoTTFeedAd ad = new InfoTTFeedAd(count, "-1", null, channel);
        if (mRootView != null) {
            mRootView.insertAd(ad);
        }
    }

    /**
     * 信息流-穿插广告逻辑
     */
    public void loadADForSwitch(int page, int maxAdPosition, String source) {
        // Ads go at offsets 1, 5 and 9 within each page's block of maxAdPosition items, and the
        // later two are posted with delays of 300 and 600. For example, page 1 with maxAdPosition
        // 10 gives positions 1, 5 and 9 in slots ad1 to ad3.
        int pageNumber = page - 1;
        if (pageNumber == 0) {
            loadAdConfig(pageNumber * maxAdPosition + 1, "aidian_info_ad1", source);
            MainApp.postDelay(() -> {
                loadAdConfig(pageNumber * maxAdPosition + 5, "aidian_info_ad2", source);
            }, 300L);

            MainApp.postDelay(() -> {
                loadAdConfig(pageNumber * maxAdPosition + 9, "aidian_info_ad3", source);
            }, 600L);
        } else if (pageNumber == 1) {
            // The second page uses ad4 and then ad5 for both later slots; with maxAdPosition 10
            // the positions are 11, 15 and 19.
            loadAdConfig(pageNumber * maxAdPosition + 1, "aidian_info_ad4", source);
            MainApp.postDelay(() -> {
                loadAdConfig(pageNumber * maxAdPosition + 5, "aidian_info_ad5", source);
            }, 300L);

            MainApp.postDelay(() -> {
                loadAdConfig(pageNumber * maxAdPosition + 9, "aidian_info_ad5", source);
            }, 600L);
        } else {
            // From the third page on, every slot uses ad5.
            loadAdConfig(pageNumber * maxAdPosition + 1, "aidian_info_ad5", source);
            MainApp.postDelay(() -> {
                // On the third page the +5 slot is dropped, so maxAdPosition 10 gives only
                // positions 21 and 29.
                if (pageNumber == 2) {
                    return;
                }
                loadAdConfig(pageNumber * maxAdPosition + 5, "aidian_info_ad5", source);
            }, 300L);

            MainApp.postDelay(() -> {
                loadAdConfig(pageNumber * maxAdPosition + 9, "aidian_info_ad5", source);
            }, 600L);
        }
    }
}
