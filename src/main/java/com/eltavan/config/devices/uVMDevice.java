package com.eltavan.config.devices;

public abstract class uVMDevice
{
	public abstract String[]	getPortList();
	public abstract String[]	getPortPins(String aPort);
	
	/**
	 * Pins are named by index, e.g. getPinList(3) gives "0", "1", "2"; negative counts or counts
	 * over 8 give an empty array.
	 */
	public String[]	getPinList(int maxPins)
	{
		if (maxPins < 0 || maxPins > 8)
			return new String[0];
			
		String[] pinList = new String[maxPins];
			
		for(int i = 0; i < maxPins; i++)
		{
			pinList[i] = String.valueOf(i);
		}
		
		return pinList;
	}
}
