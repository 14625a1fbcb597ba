/*
 * Gson type token that gives the LashScreenBean type SplashAdCallback uses to parse the decrypted
 * splash-screen response.
 */
package com.velrerel.call.view.activity;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.LashScreenBean;

public class LashScreenTypeToken extends TypeToken<LashScreenBean> {
    public final SplashAdCallback outer;

    public LashScreenTypeToken(SplashAdCallback outer) {
        this.outer = outer;
    }
}
