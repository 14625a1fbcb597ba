/*
 * Registers with ARouter a greeting service that keeps one HomeGreetItemView for each area code.
 * getGreetingView creates and stores a view, and the later calls find it by the same code and pass
 * the work on. A code with no stored view, or an empty code, makes preload and the polling calls
 * do nothing.
 */
package com.weather.robot.service

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.weather.robot.mvp.ui.item.HomeGreetItemView
import com.quatatec.service.robot.GreetServerDelegate
import com.quatatec.service.robot.listen.TipsOnclickCallBack
import java.util.HashMap

@Route(path = "/greet/service")
class GreetServerDelegateImpl : GreetServerDelegate {

    @JvmField
    val greetMap: MutableMap<String, HomeGreetItemView> = HashMap()


    override fun getGreetingView(context: Context, areaCode: String, callback: TipsOnclickCallBack): ViewGroup? {
        val itemView = HomeGreetItemView(context, callback)
        // A second call with the same area code replaces the earlier view, which this service can
        // then no longer reach.
        greetMap[areaCode] = itemView
        return itemView
    }

    override fun getGreetView(arrcode: String): HomeGreetItemView? {
        // An empty code returns null before the lookup, so every method that delegates through
        // here becomes a no-op.
        if (TextUtils.isEmpty(arrcode)) return null
        return greetMap[arrcode]
    }


    //提前加载问候数据
    override fun preloading(context: Context, areaCode: String) {
        getGreetView(areaCode)?.preload(context)
    }

    //开始轮询
    override fun startGreetPolling(context: Context, areaCode: String) {
        var view = getGreetView(areaCode)
        // Starts only when not polling, so a repeated start does not start it again.
        if (view != null && !view.isPolling) {
            view.startPolling()
        }
    }


    //结束轮询
    override fun stopGreetPolling(context: Context, areaCode: String) {
        var view = getGreetView(areaCode)
        // Stops only while polling, so a stop without a start does nothing.
        if (view != null && view.isPolling) {
            view.stopPolling()
        }
    }


    override fun init(context: Context?) {
    }
}
