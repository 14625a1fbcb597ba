package com.weather.robot.di.module

import com.weather.robot.mvp.contract.RobotContract
import com.weather.robot.mvp.presenter.RobotPresenter

/**
 * What the robot screen is built from: its view, and the presenter bound to it.
 */
class RobotModule(private val view: RobotContract.View) {

    fun providePresenter(): RobotPresenter = RobotPresenter(view)
}
