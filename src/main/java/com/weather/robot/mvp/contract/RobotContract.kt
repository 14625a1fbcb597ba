/*
 * Declares the robot screen's MVP pair. The view gets the result of a watering request as a
 * WaterBean, which may be null, and the model turns a string map of parameters into an Observable
 * of a BaseResponse that wraps a String.
 */
package com.weather.robot.mvp.contract

import com.comm.common_sdk.base.response.BaseResponse
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable
import com.weather.robot.mvp.model.entity.WaterBean

/**
 * ================================================
 * MVP模式
 * ================================================
 */
interface RobotContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun returnWaterData(data: WaterBean?)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        //浇花接口
        fun requestWater(map: Map<String, String>): Observable<BaseResponse<String>>?
    }
}
