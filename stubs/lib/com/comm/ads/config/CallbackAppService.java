// Stand-in for the in-house ads module (com.comm.ads.config.CallbackAppService): the router
// service (ARouter provider) through which the ads module asks the app about positions, pages,
// headers, and has it open pages and upload data.
package com.comm.ads.config;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CallbackAppService extends IProvider {

    Object getHeaders();

    String getPageId(String autoPosId);

    boolean isShowIntervalDay(String autoPosId);

    boolean isSupportShowMaxTimesDay(String autoPosId);

    boolean isSupportShowMaxTimesDayByZyy(String autoPosId);

    boolean isSupportClose(String position);

    void startDownloadPage(String position);

    void startWebPage(String title, String url, String position);

    void uploadXmData(int type, String eventId, String source);
}
