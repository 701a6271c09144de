package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's serial port callback: hears that data arrived.
 */
public interface SerialPortListener
{
	public void serialEvent(SerialPortEvent serialPortEvent);
}
