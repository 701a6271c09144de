package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's analog to digital converter: every channel reads the level
 * a program or test last set with setLevel (0 to 1023).
 */
public class ADCReader
{
	private static int[] myLevels = new int[16];

	private int myChannel;

	ADCReader(int channel)
	{
		myChannel = channel;
	}

	public void setChannel(int channel)
	{
		myChannel = channel;
	}

	public int getSample()
	{
		return myLevels[myChannel];
	}

	public static void setLevel(int channel, int level)
	{
		myLevels[channel] = level;
	}
}
