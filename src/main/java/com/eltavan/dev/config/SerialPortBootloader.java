package com.eltavan.dev.config;

/**
 * A bootloader reached over a serial port; the COM port and baud come from the comm and baud
 * PARAMs of the project's BOOTLOADER element (0 when missing).
 */
public abstract class SerialPortBootloader extends Bootloader
{
	private String myName;
	private int myCommPort;
	private int myBaud;

	public SerialPortBootloader(XMLConfigDoc doc, String name)
	{
		myName = name;
		myCommPort = toInt(doc.getAttributeParameterValue("BOOTLOADER", "comm"));
		myBaud = toInt(doc.getAttributeParameterValue("BOOTLOADER", "baud"));
	}

	private int toInt(String value)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public String getName()
	{
		return myName;
	}

	public int getCommPort()
	{
		return myCommPort;
	}

	public int getBaud()
	{
		return myBaud;
	}
}
