package com.weather.robot.service

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.weather.robot.mvp.ui.item.HomeRotoItemView
import com.quatatec.service.robot.listen.TipsOnclickCallBack
import com.quatatec.service.sginin.RobotServerDelegate
import java.util.HashMap
import com.weather.robot.mvp.ui.item.RobotLottieHelper

/**
 * Callers find this service by this route path, so changing it breaks their lookup.
 */
@Route(path = "/robot/service")
class RobotService : RobotServerDelegate {


    /**
     * Holds one view per area code. A later getHomeRobotView with the same code replaces the
     * entry, and every method below then acts on the newest view.
     */
    @JvmField
    val robotMap: MutableMap<String, HomeRotoItemView> = HashMap()

    /**
     * 创建homeRotoItemView （机器人容器） 并赋值
     */
    override fun getHomeRobotView(context: Context, arrcode:String, tips: TipsOnclickCallBack): ViewGroup? {
        val itemView = HomeRotoItemView(context, tips)
        robotMap[arrcode] = itemView
        return itemView
    }

    /**
     * 获取当前HomeRotoItemView
     */
    override fun getRobotView(arrcode: String): HomeRotoItemView? {
        // An empty code never matches. For unknown codes the methods below return null or do
        // nothing.
        if (TextUtils.isEmpty(arrcode)) return null
        return robotMap[arrcode]
    }

    /**
     * LottieAnimationView view
     */
    override fun getRobotLottieView(areaCode: String): View? {
        return getRobotView(areaCode)?.getRobotView()
    }

    /**
     * ImageView view
     */
    override fun getRobotImageView(areaCode: String): View? {
        return getRobotView(areaCode)?.getRobotImageView()
    }

    /**
     * 提前加载数据
     */
    override fun preloading(context: Context, areaCode: String) {
        getRobotView(areaCode)?.preload(context)
    }

    /**
     * 开始轮询
     */
    override fun robotPollingStart(context: Context, areaCode: String) {
        var view = getRobotView(areaCode)
        // Starts only when not polling, so a repeated start does not start it again.
        if (view != null && !view.isPolling) {
            view.startPolling()
        }
    }

    /**
     * 结束轮询
     */
    override fun robotPollingStop(context: Context, areaCode: String) {
        var view = getRobotView(areaCode)
        // Stops only while polling, so a stop without a start does nothing.
        if (view != null && view.isPolling) {
            view.stopPolling()
        }
    }

    /**
     * 开始播放默认lottie
     */
    override fun startDefaultLottie(context: Context, lottie: LottieAnimationView) {
        // A new helper wraps the given view on every call, and this service keeps no reference to it.
        // The four start methods differ only in the mood they play.
        RobotLottieHelper(lottie).playDefault(context)
    }

    /**
     * 开始播放受委屈lottie
     */
    override fun startGrievanceLottie(context: Context, lottie: LottieAnimationView) {
        RobotLottieHelper(lottie).playGrievance(context)
    }

    /**
     * 开始播放爱心lottie
     */
    override fun startLoveLottie(context: Context, lottie: LottieAnimationView) {
        RobotLottieHelper(lottie).playLove(context)
    }

    /**
     * 开始播放点击lottie
     */
    override fun startTouchLottie(context: Context, lottie: LottieAnimationView) {
        RobotLottieHelper(lottie).playTouch(context)
    }

    /**
     *修改气泡文字
     */
    override fun changeRobotTips(context: Context,changeIndex:Float, areaCode: String) {
        // The change index is passed on unchanged. Nothing happens if no view is registered for
        // areaCode.
        getRobotView(areaCode)?.changeTips(context,changeIndex)
    }

    override fun init(context: Context?) {
    }
}
