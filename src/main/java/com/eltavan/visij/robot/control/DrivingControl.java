/*
 * Supplies steering and speed changes from the current steering angle and speed.
 */
package com.eltavan.visij.robot.control;

public interface DrivingControl {

	public int deltaSteering(int currentSteeringAngle, int currentSpeed);
	public int deltaSpeed(int currentSteeringAngle, int currentSpeed);
	
}
