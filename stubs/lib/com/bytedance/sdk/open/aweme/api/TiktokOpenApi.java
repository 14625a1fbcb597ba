// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.api.TiktokOpenApi).
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;

public interface TiktokOpenApi {

    /** Reads Douyin's answer from the entry activity's intent and passes it to handler. */
    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);

    /** Sends the share; false if it has no video or no entry activity to answer to. */
    boolean share(Share.Request request);
}
