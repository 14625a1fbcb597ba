// Stand-in for the Douyin (TikTok) open SDK (com.bytedance.sdk.open.aweme.TikTokOpenConfig): the
// app's client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {

    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
