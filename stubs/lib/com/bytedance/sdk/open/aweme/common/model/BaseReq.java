// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.common.model.BaseReq): a
// request to Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {

    public abstract int getType();
}
