package com.eltavan.io;

import com.eltavan.apt.PeripheralFactoryImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Stand-in for the uVM device runtime's software UART receiver: reads the bytes put on the line of
 * the pin it is set to, waiting up to its timeout for each; read returns -1 when none came.
 */
public class SoftUARTInputStream extends InputStream
{
	private byte myPortPin;
	private int myTimeout;

	public SoftUARTInputStream(PeripheralFactoryImpl factory, byte portPin, int bitPeriod, int timeout)
	{
		myPortPin = portPin;
		myTimeout = timeout;
	}

	public void setPortPin(byte portPin)
	{
		myPortPin = portPin;
	}

	public int read() throws IOException
	{
		Vector line = SoftUARTOutputStream.getLine(myPortPin);
		synchronized (line)
		{
			long end = System.currentTimeMillis() + myTimeout;
			try
			{
				while (line.isEmpty() && System.currentTimeMillis() < end)
					line.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
				throw new IOException("interrupted");
			}
			if (line.isEmpty())
				return -1;
			Integer b = (Integer) line.elementAt(0);
			line.removeElementAt(0);
			return b.intValue();
		}
	}
}
