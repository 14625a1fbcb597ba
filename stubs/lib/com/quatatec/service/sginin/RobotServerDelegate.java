// Stand-in for the maker's service interfaces (com.quatatec.service.sginin.RobotServerDelegate):
// the router service (ARouter provider) of the home robot view, one view per area code.
package com.quatatec.service.sginin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.quatatec.service.robot.listen.TipsOnclickCallBack;

public interface RobotServerDelegate extends IProvider {

    ViewGroup getHomeRobotView(Context context, String areaCode, TipsOnclickCallBack tips);

    ViewGroup getRobotView(String areaCode);

    View getRobotLottieView(String areaCode);

    View getRobotImageView(String areaCode);

    void preloading(Context context, String areaCode);

    void robotPollingStart(Context context, String areaCode);

    void robotPollingStop(Context context, String areaCode);

    void startDefaultLottie(Context context, LottieAnimationView lottie);

    void startGrievanceLottie(Context context, LottieAnimationView lottie);

    void startLoveLottie(Context context, LottieAnimationView lottie);

    void startTouchLottie(Context context, LottieAnimationView lottie);

    void changeRobotTips(Context context, float changeIndex, String areaCode);
}
