/*
 * Shows a sign-in reward dialog and, on request, a rewarded video ad whose completion reports a
 * task and returns a result to the caller. One of two static launchers starts it with extras.
 * onCreate reads the incentive flag, inflates the layout, binds views through ButterKnife and
 * fills the reward text. In incentive mode the dialog body is hidden and the rewarded ad loads at
 * once; otherwise the reward button loads it. The ad callback overlays a skip button on the
 * activity ActivityStack reports as current, tracked in mRl and tipDialog, and finishes this
 * screen depending on whether the video completed and which mode is active.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.call.internet.ResponseDate;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

import app.call.core.ad.AdLoader;
import shared.project.core.ad.AdPositionConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.shared.core.config.store.AppConfig;
import app.client.core.ui.widget.dialog.TipDialog;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.DensityUtil;
import app.call.core.util.ToastUtil;

import java.util.Locale;
import app.call.core.util.ActivityStack;

public class SignInAdDialogActivity extends FragmentActivity{

    /**
     * Result code set only when the rewarded video completed and the task report returned code
     * 200; the result intent then carries adRewardLoadFinish=true.
     */
    public static final int RESULT_CODE_INCENTIVE_VIDEO = 10011;
    /**
     * Request code used by the incentive launcher, so the caller's onActivityResult can match this
     * screen's result.
     */
    public static final int REQUEST_CODE_INCENTIVE_VIDEO = 10010;
    @BindView(R.id.root_layout)
    public LinearLayout mRootLayout;

    @BindView(R.id.btn_close)
    public ImageView btnClose;

    @BindView(R.id.tv_score)
    public TextView text;
    @BindView(R.id.fl_container)
    public FrameLayout mFlContainer;

    @BindView(R.id.ll_container)
    public LinearLayout mLLContainer;

    @BindView(R.id.tv_reward)
    public TextView mTvReward;
    @BindView(R.id.btn_reward_triple)
    public LinearLayout mLLReward;


    /**
     * Read once from the intent in initParms; when true, the dialog body stays hidden and every
     * close or load-error path of the ad callback finishes the activity.
     */
    public boolean isIncentiveVideoAd;
    public AnimationDrawable animationDrawable;
    /**
     * Container of the skip overlay added to the current activity; kept so reMoveSkipViewInReward
     * can detach it before a new one is built.
     */
    public RelativeLayout mRl;
    //是否点击下载
    public boolean isClickDownload = false;
    /**
     * Confirmation dialog opened from the skip button; created lazily and reused, and dismissed
     * and dropped by reMoveSkipViewInReward.
     */
    public TipDialog tipDialog;


    /**
     * Launches in incentive mode for a result keyed by REQUEST_CODE_INCENTIVE_VIDEO. Below API
     * level 24 the intent also carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Activity activity, boolean isIncentiveVideoAd) {
        Intent intent = new Intent(activity, SignInAdDialogActivity.class);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isIncentiveVideoAd", isIncentiveVideoAd);
        activity.startActivityForResult(intent, REQUEST_CODE_INCENTIVE_VIDEO);
    }


    /**
     * 启动Activity
     */
    public static void startActivity(Context context, int score, String times) {
        Intent intent = new Intent(context, SignInAdDialogActivity.class);
        // Every Activity is a ContextThemeWrapper, so this flag is added only for non-activity
        // contexts such as the application context, which need a new task to start an activity.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("score", score);
        intent.putExtra("times", times);
        // Activities get a result under request code 200; other contexts start the screen with no
        // result channel.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,200);
        }else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called only on API 26 when this activity's theme is translucent or floating, and before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        // Runs first so isIncentiveVideoAd is set before the check that follows binding.
        initParms();
        setContentView(R.layout.activity_signin_ad);
        // Must follow setContentView; it fills the @BindView fields used by initView and hooks
        // btn_close to onViewClicked.
        ButterKnife.bind(this);
        initView();
        if (isIncentiveVideoAd) {
            mRootLayout.setVisibility(View.GONE);
            initRewardAd();
        }
    }

    private void initParms() {
        isIncentiveVideoAd = getIntent().getBooleanExtra("isIncentiveVideoAd", false);
    }

    private void initView() {
        // Defaults to 5 when the extra is missing, as with the incentive launcher, which passes
        // only the flag; times is then null.
        int score = getIntent().getIntExtra("score", 5);
        String times = getIntent().getStringExtra("times");
        mTvReward.setText(times);
        text.setText(String.format("", score));

        // Each tap starts a new load of the same rewarded-ad flow that incentive mode runs from
        // onCreate.
        mLLReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRewardAd();
            }
        });
    }

    public void release() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void loadExpressAd() {
        mFlContainer.removeAllViews();

    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        // Stops and drops any animation, then returns RESULT_OK, which the caller can tell apart
        // from RESULT_CODE_INCENTIVE_VIDEO.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        setResult(RESULT_OK);
        finishAfterTransition();
    }

    private void initAd() {

        // Loads an ad for a fixed position and places its view into mFlContainer once loaded.
        AdLoader.load("adpos_1669711861", new AbsAdBusinessCallback() {
            @Override
            public void onAdLoaded(AdInfoModel adInfoModel) {
                super.onAdLoaded(adInfoModel);
                adInfoModel.addInContainer(mFlContainer);
            }

        });

    }

    private void initRewardAd() {

        // Uses the configured task_signdouble position when the map has one, otherwise a fixed
        // fallback id.
        AdLoader.load(AdPositionConfig.positions.get("task_signdouble") == null ? "adpos_1131130641" : AdPositionConfig.positions.get("task_signdouble")
                , new AbsAdBusinessCallback() {

                    // Set only by onAdVideoComplete; onAdClose reads it to decide whether the task
                    // is reported.
                    public boolean isVideoComplete = false;

                    @Override
                    public void onAdLoaded(AdInfoModel adInfoModel) {
                        super.onAdLoaded(adInfoModel);
                        // The overlay views are built with the ad view's context, though
                        // createSkipView attaches them to whatever ActivityStack reports as
                        // current; the 100 ms delay runs on the shared app handler.
                        final Activity activity = (Activity) adInfoModel.view.getContext();
                        BaseApp.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createSkipView(activity, true);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAdVideoComplete(AdInfoModel adInfoModel) {
                        super.onAdVideoComplete(adInfoModel);
                        isVideoComplete = true;
                    }

                    @Override
                    public void onAdClose(AdInfoModel adInfoModel) {
                        super.onAdClose(adInfoModel);
                        if (isVideoComplete) {
                            // Reports the signtimes task. Code 200 returns
                            // RESULT_CODE_INCENTIVE_VIDEO, and any other code shows the server
                            // message; both finish. A null response finishes only in incentive
                            // mode, leaving the visible dialog open otherwise.
                            AppInfoUtil.completeTask("signtimes", SignInAdDialogActivity.this, new ValueCallback<ResponseDate>() {
                                @Override
                                public void onReceiveValue(ResponseDate responseDate) {
                                    if (responseDate!=null) {
                                        if (responseDate.code == 200) {
                                            Intent intent = new Intent();
                                            intent.putExtra("adRewardLoadFinish", true);
                                            setResult(RESULT_CODE_INCENTIVE_VIDEO, intent);
                                            finishAfterTransition();
                                        }else {
                                            ToastUtil.showToast(BaseApp.getContext(),responseDate.getMsg());
                                            finishAfterTransition();
                                        }
                                    } else if (isIncentiveVideoAd) {
                                        finishAfterTransition();
                                    }
                                }
                            });
                        } else if (isIncentiveVideoAd) {
                            // in incentive mode the screen is hidden: nothing is left to show
                            finishAfterTransition();
                        }
                    }

                    @Override
                    public void onAdLoadError(String errorCode, String errorMsg) {
                        super.onAdLoadError(errorCode, errorMsg);
                        // Outside incentive mode the dialog stays visible after a load error, so
                        // the reward button can start another load.
                        if (isIncentiveVideoAd) {
                            finishAfterTransition();
                        }
                    }
                });
    }

    /**
     * Sends the ad position and type to both trackers, leaving the other fields empty.
     */
    private void adShowInView(String adPosId, String type) {
        ClickTracker.trackEvent("", type, adPosId);
        EventTracker.trackEvent("", type, "", "", "", adPosId);
    }

    /**
     * Does nothing when the minimum play time is 0. Otherwise after 100 ms a 100 dp label with no
     * click handler appears, and after getAdMinPlayTime seconds the clickable complete-mode button
     * replaces it, unless isClickDownload is set. For example, a value of 15 gives a 15000 ms
     * delay.
     */
    private void addSkipViewInReward(Activity activity) {
        if (AppConfig.getAdMinPlayTime() != 0) {
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    createSkipView(activity, false);
                }
            }, 100);
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isClickDownload) {
                        return;
                    }
                    createSkipView(activity, true);
                }
            }, AppConfig.getAdMinPlayTime() * 1000);
        }
    }

    private void createSkipView(Activity activity) {
        // These only drop references; an overlay that is still attached is not removed here.
        if (mRl != null) {
            mRl = null;
        }
        if (tipDialog != null) {
            tipDialog = null;
        }
        mRl = new RelativeLayout(activity);
        mRl.setTag("getAdMinPlayTime");
        // The button is 56x28 dp, aligned to the parent's end, 20 dp from the top and 70 dp from
        // the right.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(BaseApp.getContext(), 56), DensityUtil.dipToPx(BaseApp.getContext(), 28));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.topMargin = DensityUtil.dipToPx(BaseApp.getContext(), 20);
        layoutParams1.rightMargin = DensityUtil.dipToPx(BaseApp.getContext(), 70);

        final TextView view = new TextView(activity);
        view.setText("");
        view.setTextColor(-0x1);
        view.setGravity(17);
        view.setBackground(BaseApp.getContext().getResources().getDrawable(R.drawable.bg_tv_time));
        mRl.addView(view, layoutParams1);
        final Activity currentActivity = ActivityStack.getInstance().currentActivity();
        currentActivity.addContentView(mRl, new ViewGroup.LayoutParams(-2, -2));
        // Tapping detaches the overlay and finishes the current activity directly, with no
        // confirmation dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reMoveSkipViewInReward();
                currentActivity.finish();
            }
        });
    }

    /**
     * Acts only when a minimum play time is configured: it detaches mRl from its parent and
     * dismisses any open tipDialog. If mRl has no parent, the reference stays and the next
     * createSkipView overwrites it.
     */
    private void reMoveSkipViewInReward() {
        if (AppConfig.getAdMinPlayTime() != 0) {
            if (mRl != null) {
                if ((ViewGroup) mRl.getParent() != null) {
                    ((ViewGroup) mRl.getParent()).removeView(mRl);
                    mRl = null;
                }
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }

            }
        }
    }


    /**
     * With complete=false it builds a 100 dp label with no click handler; with complete=true it
     * builds a 56 dp button whose tap asks for confirmation through tipDialog. Any existing
     * overlay goes through reMoveSkipViewInReward first, which detaches it only when a minimum
     * play time is configured.
     */
    private void createSkipView(Activity activity, boolean complete) {
        if (mRl != null) {
            reMoveSkipViewInReward();
        }
        mRl = new RelativeLayout(activity);
        mRl.setTag("getAdMinPlayTime");
        RelativeLayout.LayoutParams layoutParams1;
        if (complete) {
            layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(BaseApp.getContext(), 56), DensityUtil.dipToPx(BaseApp.getContext(), 28));
        } else {
            layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(BaseApp.getContext(), 100), DensityUtil.dipToPx(BaseApp.getContext(), 28));
        }
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.topMargin = DensityUtil.dipToPx(BaseApp.getContext(), 20);
        layoutParams1.rightMargin = DensityUtil.dipToPx(BaseApp.getContext(), 70);

        TextView view = new TextView(activity);
        if (complete) {
            view.setText("");
        } else {
            view.setText(String.format(Locale.getDefault(), "", AppConfig.getAdMinPlayTime()));
        }
        view.setTextColor(-0x1);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setBackground(BaseApp.getContext().getResources().getDrawable(R.drawable.bg_tv_time));
        mRl.addView(view, layoutParams1);
        final Activity currentActivity = ActivityStack.getInstance().currentActivity();
        // When no activity is tracked, the overlay is built but never attached.
        if (null != currentActivity) {
            currentActivity.addContentView(mRl, new ViewGroup.LayoutParams(-2, -2));
        }
        if (complete) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a download click the tap closes the current activity at once;
                    // otherwise tipDialog is created on the first tap and reused on later ones.
                    if (isClickDownload){
                        currentActivity.finish();
                        return;
                    }
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(currentActivity);
                    }
                    tipDialog.show();
                    tipDialog.setContent(3, "只有观看完整视频才能获得金币，确定要跳过吗？", currentActivity, "", "");

                }
            });
        }
    }
}
