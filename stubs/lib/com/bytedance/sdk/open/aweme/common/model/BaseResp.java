// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.common.model.BaseResp):
// Douyin's answer to a request; errorCode 0 is success.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public abstract int getType();
}
