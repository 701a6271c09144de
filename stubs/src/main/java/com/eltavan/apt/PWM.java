package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's PWM output: keeps the last frequency it was given and
 * whether it is running.
 */
public class PWM
{
	private int myFrequency;
	private boolean myRunning;

	public void setFrequency(int frequency)
	{
		myFrequency = frequency;
	}

	public void start()
	{
		myRunning = true;
	}

	public void stop()
	{
		myRunning = false;
	}
}
