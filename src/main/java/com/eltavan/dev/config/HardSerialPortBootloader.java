package com.eltavan.dev.config;

/**
 * Boot mode entered by a hard reset of the device while the serial port waits for it.
 */
public class HardSerialPortBootloader extends SerialPortBootloader
{
	public static final String NAME = "HardBootSerialPort";

	public HardSerialPortBootloader(XMLConfigDoc doc)
	{
		super(doc, NAME);
	}
}
