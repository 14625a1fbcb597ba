package com.weather.robot.mvp.ui.item;

import android.animation.ValueAnimator;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays the robot's moods on a robot animation view. The animation (assets/robot.json) holds the
 * four moods one after another, 30 frames each: default (looped), grievance, love and touch
 * (each played once).
 */
public class RobotLottieHelper {

    private static final String ANIMATION = "robot.json";
    private static final int MOOD_FRAMES = 30;

    private final LottieAnimationView lottie;

    public RobotLottieHelper(LottieAnimationView lottie) {
        this.lottie = lottie;
    }

    public void playDefault(Context context) {
        play(0, true);
    }

    public void playGrievance(Context context) {
        play(1, false);
    }

    public void playLove(Context context) {
        play(2, false);
    }

    public void playTouch(Context context) {
        play(3, false);
    }

    private void play(int mood, boolean loop) {
        lottie.setAnimation(ANIMATION);
        lottie.setMinAndMaxFrame(mood * MOOD_FRAMES, mood * MOOD_FRAMES + MOOD_FRAMES - 1);
        lottie.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        lottie.playAnimation();
    }
}
