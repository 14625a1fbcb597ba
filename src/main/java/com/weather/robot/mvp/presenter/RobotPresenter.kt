package com.weather.robot.mvp.presenter

import com.weather.robot.mvp.contract.RobotContract

/**
 * Presenter of the robot screen, bound to its view.
 */
class RobotPresenter(val view: RobotContract.View)
