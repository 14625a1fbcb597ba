// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.share.Share): the share
// request and its answer. mState comes back unchanged in the answer; callerLocalEntry names the
// app's entry activity that receives the answer.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static final int TYPE_SHARE = 4;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String mState;
        public String callerLocalEntry;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }

    public static class Response extends BaseResp {
        public String state;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }
}
