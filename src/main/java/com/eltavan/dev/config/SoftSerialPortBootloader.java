package com.eltavan.dev.config;

/**
 * Boot mode entered by a command sent to the running device over the serial port.
 */
public class SoftSerialPortBootloader extends SerialPortBootloader
{
	public static final String NAME = "SoftBootSerialPort";

	public SoftSerialPortBootloader(XMLConfigDoc doc)
	{
		super(doc, NAME);
	}
}
