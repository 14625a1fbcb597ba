// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler):
// receives what TiktokOpenApi.handleIntent finds in the entry activity's intent.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface TikTokApiEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
