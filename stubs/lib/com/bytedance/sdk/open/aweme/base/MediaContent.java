// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.base.MediaContent): what a
// share carries.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {

    public VideoObject mMediaObject;
}
