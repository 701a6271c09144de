package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's serial port event.
 */
public class SerialPortEvent
{
	public static final int DATA_AVAILABLE = 1;

	private int myEventType;

	public SerialPortEvent(int eventType)
	{
		myEventType = eventType;
	}

	public int getEventType()
	{
		return myEventType;
	}
}
