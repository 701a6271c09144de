package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's servo controller. The servo outputs belong to the device,
 * so every controller shares them: each keeps the last position it was given, readable with
 * getPosition, and isRunning tells whether the pulses are on.
 */
public class MultiServoController
{
	private static int[] myPositions = new int[8];
	private static boolean myRunning;

	public void start()
	{
		myRunning = true;
	}

	public void stop()
	{
		myRunning = false;
	}

	public int getMaxPosition()
	{
		return 255;
	}

	public void setPosition(int position, int servo)
	{
		myPositions[servo] = position;
	}

	public static int getPosition(int servo)
	{
		return myPositions[servo];
	}

	public static boolean isRunning()
	{
		return myRunning;
	}
}
