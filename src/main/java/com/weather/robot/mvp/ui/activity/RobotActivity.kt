/*
 * Hosts the robot screen. It takes its layout from activity_robot and builds its Dagger graph from
 * RobotComponent with a RobotModule tied to this activity. Once the data is set up, it finds the
 * HomeRotoItemView in that layout and asks it to preload with this activity as the Context.
 */
package com.weather.robot.mvp.ui.activity

import android.os.Bundle
import com.comm.common_sdk.base.activity.BaseBusinessPresenterActivity
import com.jess.arms.di.component.AppComponent
import com.weather.robot.di.component.RobotComponent
import com.weather.robot.di.module.RobotModule
import com.weather.robot.mvp.contract.RobotContract
import com.weather.robot.mvp.presenter.RobotPresenter
import com.weather.robot.mvp.model.entity.WaterBean
import com.weather.robot.mvp.ui.item.HomeRotoItemView
import com.weather.robot.mvp.ui.item.RobotLottieHelper
import com.quatatec.ailaidian.R

/**
 * 机器人View
 */
class RobotActivity : BaseBusinessPresenterActivity<RobotPresenter>() ,RobotContract.View {

    var mLottieHelper: RobotLottieHelper? = null

    override fun showMessage(p0: String) {

    }

    //由于每个Activity所对应的业务逻辑不同，那么每个Activity初始化执行的desc也不同，根据不同的业务逻辑，执行不同的desc
    override fun initData(savedInstanceState: Bundle?) {
        // The explicit type makes findViewById return the robot container, so R.id.homeRoto must
        // be a HomeRotoItemView in activity_robot.
        var homeView: HomeRotoItemView = findViewById<HomeRotoItemView>(R.id.homeRoto)
        homeView.preload(this)
    }

    override fun returnWaterData(data: WaterBean?) {

    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        // The module gets this activity as its RobotContract.View, and inject fills this
        // activity's injected members from that graph.
        RobotComponent.builder().robotModule(RobotModule(this)).build().inject(this)
    }

    /**
     * The base class uses the returned layout id as this screen's content.
     */
    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_robot

}
