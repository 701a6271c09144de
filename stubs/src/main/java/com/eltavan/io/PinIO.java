package com.eltavan.io;

/**
 * Stand-in for the uVM device runtime's pin access: each port pin (port * 8 + bit) is an input
 * that reads the level a program or test last set with setInput; all start low.
 */
public class PinIO
{
	private static boolean[] myInputs = new boolean[64];

	public static boolean isPinHigh(byte portPin)
	{
		return myInputs[portPin];
	}

	public static boolean isPinLow(byte portPin)
	{
		return !myInputs[portPin];
	}

	public static boolean isInputPinLow(byte portPin)
	{
		return !myInputs[portPin];
	}

	public static void setInput(int portPin, boolean high)
	{
		myInputs[portPin] = high;
	}
}
