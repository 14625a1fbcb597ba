/*
 * Base view for Midas ads that keeps the activity, style, app and ad ids, and display settings
 * such as orientation, full screen and show time, passing the style and ad id on to CommAdView.
 */
package com.quatatec.adengine.ad.view.midas;

import android.app.Activity;
import android.content.Context;

import com.quatatec.adengine.ad.view.CommAdView;

import android.util.Log;

/**
 * Midas 广告视图基类
 */
public class MidasAdView extends CommAdView {
	public Activity mActivity;
	public int orientation = 1;
	public String userId = "";
	public boolean isFullScreen = false;
	public int showTimeSeconds = 3;
	public CommAdView mAdView = null;
	public String style;
	public String mProgress;

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public MidasAdView(Context context, String style, String mAppId, String mAdId) {
		// Delegates with a null activity, so mActivity stays null for views built this way.
		this(context, null, style, mAppId, mAdId);
	}

	public MidasAdView(Context context, Activity activity, String style, String mAppId, String mAdId) {
		super(context, style, mAdId);
		this.mAdId = mAdId;
		mContext = context;
		mActivity = activity;
		this.style = style;
		this.mAppId = mAppId;
		Log.d("GeekSdk", "广告样式------->style:" + style);
		if (mAdView != null) {
			addView(mAdView);
		}
	}

	public MidasAdView(Context context) {
		super(context);
	}
}
