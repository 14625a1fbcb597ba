/*
 * Debug screen that loads ads through AdManager for several fixed ad positions and shows the
 * loaded views in ad_container. Route injection in onCreate fills type from the Intent before the
 * base setup runs. initView then adds a hidden full-window overlay and wires five buttons, each to
 * a preload or load call whose callback places the result. onBackPressed reveals the overlay after
 * the default back handling.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

import app.call.core.ad.AdManager;

@Route(path = "/activity/midas")
public class MidasDebugActivity extends BaseActivity {
    /**
     * Filled by the generated injector from the Intent extra "type". It stays 0 when no extra is
     * given and nothing else set it.
     */
    @Autowired
    public int type;

    /**
     * Receives the loaded ad views for the splash, draw and self-render buttons.
     */
    public FrameLayout adContainer;
    /**
     * Full-window overlay created by addViewContainer, kept hidden until back is pressed.
     */
    public FrameLayout frameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come before super.onCreate so type is already set for anything the base
        // class does during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    private void addViewContainer() {
        // The decor view's root is the top of the window hierarchy. A MATCH_PARENT child added
        // there covers the whole window and is drawn above the content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Starts GONE so it neither draws nor takes touches until onBackPressed shows it.
        frameLayout.setVisibility(View.GONE);
        rootView.addView(frameLayout, layoutParams);
    }

    @Override
    public void initView(View view) {
        adContainer = view.findViewById(R.id.ad_container);
        addViewContainer();
        view.findViewById(R.id.preload_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预加载开屏
                AdManager.preloadAd("adpos_1131130641");
            }
        });
        view.findViewById(R.id.splash_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加载开屏
                AdManager.loadAd("adpos_1193457001", new AbsAdBusinessCallback() {
                    @Override
                    public void onAdLoaded(AdInfoModel adInfo) {
                        super.onAdLoaded(adInfo);
                        View adView = adInfo.view;
                        // A view can have only one parent, and addView throws for a view that is
                        // already attached. An ad view that is already placed is therefore not
                        // added again.
                        if (adView.getParent() == null) {
                            adContainer.addView(adView);
                        }
                    }

                    // Load errors and closes are only passed to the base callback; nothing is
                    // removed from adContainer here.
                    @Override
                    public void onAdLoadError(String pId, String msg) {
                        super.onAdLoadError(pId, msg);
                    }

                    @Override
                    public void onAdClose(AdInfoModel adInfo) {
                        super.onAdClose(adInfo);
                    }
                });
            }
        });
        view.findViewById(R.id.draw_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.loadAd("adpos_2961900981", new AbsAdBusinessCallback() {
                    @Override
                    public void onAdLoaded(AdInfoModel adInfo) {
                        super.onAdLoaded(adInfo);
                        View adView = adInfo.view;
                        // Placement is left to AdInfoModel.addInContainer rather than adding the
                        // view directly, as the splash button does.
                        adInfo.addInContainer(adContainer);
                    }

                    @Override
                    public void onAdLoadError(String pId, String msg) {
                        super.onAdLoadError(pId, msg);
                    }

                    @Override
                    public void onAdClose(AdInfoModel adInfo) {
                        super.onAdClose(adInfo);
                    }
                });
            }
        });
        view.findViewById(R.id.reward_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the same position string that the preload button preloads.
                AdManager.loadAd("adpos_1131130641", new AbsAdBusinessCallback() {
                    // Per-request flag, set to true only when the ad video reports completion.
                    // Each click creates a new callback, so it starts false for every load.
                    public boolean rewarded;
                    @Override
                    public void onAdVideoComplete(AdInfoModel adInfo) {
                        super.onAdVideoComplete(adInfo);
                        rewarded = true;
                    }


                    @Override
                    public void onAdLoadError(String pId, String msg) {
                        super.onAdLoadError(pId, msg);
                    }

                    @Override
                    public void onAdClose(AdInfoModel adInfo) {
                        super.onAdClose(adInfo);
                    }
                });
            }
        });
        view.findViewById(R.id.self_render_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.loadAd("adpos_1669711861", new AbsAdBusinessCallback() {
                    @Override
                    public void onAdLoaded(AdInfoModel adInfo) {
                        super.onAdLoaded(adInfo);
                        adInfo.addInContainer(adContainer);
                    }

                    @Override
                    public void onAdLoadError(String pId, String msg) {
                        super.onAdLoadError(pId, msg);
                    }

                    @Override
                    public void onAdClose(AdInfoModel adInfo) {
                        super.onAdClose(adInfo);
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which by default finishes the activity, so the overlay
        // appears with a fixed background color as the screen closes.
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setBackgroundColor(Color.parseColor("#279D5D"));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_midas_test;
    }

}
