/*
 * Lists ports A to E with 6, 8, 8, 8 and 3 pins; only a port name's first letter counts, and any
 * other letter gets no pins.
 */
package com.eltavan.config.devices;

public class Pinout40 extends uVMDevice
{
	public String[]	getPortList()
	{
		return new String[] { "A", "B", "C", "D", "E" };
	}
	
	public String[]	getPortPins(String aPort)
	{
		switch(aPort.charAt(0))
		{
			case 'A':
				return getPinList(6);
			case 'B':
			case 'C':
			case 'D':
				return getPinList(8);
			case 'E':
				return getPinList(3);
		}
		return getPinList(0);
	}
}
