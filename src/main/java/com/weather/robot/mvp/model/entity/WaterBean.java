package com.weather.robot.mvp.model.entity;

/**
 * The answer to the robot's watering request (RobotContract.Model.requestWater) as handed to the
 * robot screen. No member of it is read in this code base.
 */
public class WaterBean {
}
