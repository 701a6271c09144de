package com.eltavan.visij.robot.platform;

public interface DriveControl {
    /**
     * Gear values for drive(). RoboDriverController treats anything other than neutral or reverse
     * as forward.
     */
    static final int GEAR_FORWARD = 0, GEAR_NEUTRAL = 1, GEAR_REVERSE = 2;

    /** Drive the left and right wheels directly each -100...100 is the full range of values */
    void driveDirect(int leftWheel, int rightWheel, int steeringWheel);

    /** Drive in a curve. Gear: 0=forward, 1 = Neutral, 2 = Reverse. 
     * Drive 0=stop, 100=full speed
     * Steering  -100 = spin left, +100 = spin right
     */
    void drive(int gear, int speed, int steering);

    /** Stop and clean up (eg release PWM pin)*/
    void stop();
}
