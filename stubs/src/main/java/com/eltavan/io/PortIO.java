package com.eltavan.io;

/**
 * Stand-in for the uVM device runtime's port access: each port is an output latch and a direction
 * register (tris, a set bit is an input). Port 0 drives the control lines and port 1 is the data
 * bus of the T6963C display on the board; getPort on the bus reads what the display drives.
 */
public class PortIO
{
	private static int[] myLatches = new int[] {0xFF, 0xFF, 0xFF, 0xFF};
	private static int[] myTris = new int[] {0xFF, 0xFF, 0xFF, 0xFF};

	public static void setTris(int tris, int port)
	{
		myTris[port] = tris & 0xFF;
	}

	public static void setPort(int value, int port)
	{
		myLatches[port] = value & 0xFF;
		changed(port);
	}

	public static void setOutputPinLow(int pin, int port)
	{
		myLatches[port] &= ~(1 << pin);
		changed(port);
	}

	public static void setOutputPinHigh(int pin, int port)
	{
		myLatches[port] |= 1 << pin;
		changed(port);
	}

	/**
	 * Output bits read their latch, input bits what drives the pin from outside.
	 */
	public static int getPort(int port)
	{
		int in = 0;
		if (port == T6963C.DATA_PORT)
			in = T6963C.display.drive(myLatches[T6963C.CONTROL_PORT]);
		return (myLatches[port] & ~myTris[port]) | (in & myTris[port]);
	}

	private static void changed(int port)
	{
		if (port == T6963C.CONTROL_PORT)
			T6963C.display.control(myLatches[T6963C.CONTROL_PORT], myLatches[T6963C.DATA_PORT]);
	}
}
