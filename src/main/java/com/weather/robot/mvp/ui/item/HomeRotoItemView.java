package com.weather.robot.mvp.ui.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quatatec.ailaidian.R;
import com.quatatec.service.robot.listen.TipsOnclickCallBack;

/**
 * The home robot: the robot's animation (its still image until the animation is loaded) with a
 * tip bubble above it. While polling, the bubble shows the next tip every POLL_INTERVAL ms.
 */
public class HomeRotoItemView extends FrameLayout {

    public static final long POLL_INTERVAL = 8000;

    private final LottieAnimationView robotView;
    private final ImageView robotImageView;
    private final TextView tipsView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] tips = new String[0];
    private int tipIndex;
    private boolean polling;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            showTip(tipIndex + 1);
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public HomeRotoItemView(Context context, TipsOnclickCallBack callback) {
        this(context, (AttributeSet) null);
    }

    public HomeRotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int robotSize = (int) (120 * getResources().getDisplayMetrics().density);

        robotImageView = new ImageView(context);
        robotImageView.setImageResource(R.mipmap.icon_launcher);
        addView(robotImageView, new LayoutParams(robotSize, robotSize, Gravity.CENTER));

        robotView = new LottieAnimationView(context);
        robotView.setVisibility(GONE);
        addView(robotView, new LayoutParams(robotSize, robotSize, Gravity.CENTER));

        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(tipsView, tipsParams);
    }

    public LottieAnimationView getRobotView() {
        return robotView;
    }

    public ImageView getRobotImageView() {
        return robotImageView;
    }

    public boolean isPolling() {
        return polling;
    }

    /** Loads the tips and the robot's animation, shows the first tip and the animation. */
    public void preload(Context context) {
        tips = context.getResources().getStringArray(R.array.robot_tips);
        robotView.setAnimation("robot.json");
        robotView.setVisibility(VISIBLE);
        robotImageView.setVisibility(GONE);
        new RobotLottieHelper(robotView).playDefault(context);
        showTip(0);
    }

    public void startPolling() {
        polling = true;
        handler.postDelayed(nextTip, POLL_INTERVAL);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(nextTip);
    }

    /** Shows the tip at this index (counted round the list). */
    public void changeTips(Context context, float changeIndex) {
        showTip((int) changeIndex);
    }

    private void showTip(int index) {
        if (tips.length == 0) {
            return;
        }
        tipIndex = Math.floorMod(index, tips.length);
        tipsView.setText(tips[tipIndex]);
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPolling();
        super.onDetachedFromWindow();
    }
}
