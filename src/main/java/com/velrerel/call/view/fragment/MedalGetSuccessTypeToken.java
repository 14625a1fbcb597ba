/*
 * Gives Gson the MedalGetSuccessBean type: subclassing TypeToken captures the generic argument,
 * which MedalRequestCallback passes to fromJson, and the callback is only stored.
 */
package com.velrerel.call.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.velrerel.call.data.bean.MedalGetSuccessBean;

public class MedalGetSuccessTypeToken extends TypeToken<MedalGetSuccessBean> {
    public final MedalRequestCallback callback;

    public MedalGetSuccessTypeToken(MedalRequestCallback callback) {
        this.callback = callback;
    }
}
