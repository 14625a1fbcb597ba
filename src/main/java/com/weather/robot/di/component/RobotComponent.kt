package com.weather.robot.di.component

import com.weather.robot.di.module.RobotModule
import com.weather.robot.mvp.ui.activity.RobotActivity

/**
 * Wires the robot screen: inject() gives it the presenter of its RobotModule.
 */
class RobotComponent private constructor(private val module: RobotModule) {

    fun inject(activity: RobotActivity) {
        activity.mPresenter = module.providePresenter()
    }

    class Builder {
        private var module: RobotModule? = null

        fun robotModule(module: RobotModule): Builder {
            this.module = module
            return this
        }

        fun build(): RobotComponent = RobotComponent(requireNotNull(module) { "RobotModule must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
