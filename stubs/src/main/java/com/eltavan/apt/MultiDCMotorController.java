package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's two DC motor driver. The motor outputs belong to the
 * device, so every controller shares them: each keeps the last power it was given, readable with
 * getPower, and isRunning tells whether they are driven.
 */
public class MultiDCMotorController
{
	private static int[] myPowers = new int[2];
	private static boolean myRunning;

	public void start()
	{
		myRunning = true;
	}

	public void stop()
	{
		myRunning = false;
	}

	public void setPower(int left, int right)
	{
		myPowers[0] = left;
		myPowers[1] = right;
	}

	public static int getPower(int motor)
	{
		return myPowers[motor];
	}

	public static boolean isRunning()
	{
		return myRunning;
	}
}
