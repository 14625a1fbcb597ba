/*
 * Receives the TikTok open SDK callback after a share and passes the result on to the screen named
 * by the share's state tag. onCreate hands the launching intent to the SDK, which calls back into
 * this class's handler methods. For a share response, onResp picks the target activity from the
 * state string, passes it the success flag and error code, then finishes.
 */
package com.velrerel.call.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.velrerel.call.view.activity.PreviewVideoThemeActivity;
import com.velrerel.call.view.activity.VideoPlayActivity;

import app.call.core.util.Logger;

/**
 * <p>抖音OpenApi回调中转</p>
 */
public class TikTokEntryActivity extends Activity implements TikTokApiEventHandler {

    public TiktokOpenApi openApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = TikTokOpenApiFactory.create(this, 1);
        // The SDK parses the callback intent and calls onReq, onResp or onErrorIntent on this
        // activity.
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 请求Intent出错
     * @param intent 出错的Intent
     */
    @Override
    public void onErrorIntent(@Nullable Intent intent) {

        Logger.debug("Intent出错");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only type 4 is handled and cast to Share.Response; responses of other types neither
        // forward anything nor finish the activity.
        if (resp.getType() == 4) {
            Share.Response response = (Share.Response) resp;
            String state = response.state;
            Logger.debug(" code：" + response.errorCode + " 文案：" + response.errorMsg);
            Intent intent = null;
            // TextUtils.equals accepts null, so a missing state, like any unknown tag, starts
            // nothing and only finishes.
            if (TextUtils.equals(state, "theme")) {
                intent = new Intent(this, PreviewVideoThemeActivity.class);
            }else if (TextUtils.equals(state, "shortVideo")) {
                intent = new Intent(this, VideoPlayActivity.class);
            }

            if (intent != null) {
                intent.putExtra("isSuccess", resp.isSuccess());
                intent.putExtra("code", resp.errorCode);
                startActivity(intent);
            }

            finish();
        }
    }

}
