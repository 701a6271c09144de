package com.eltavan.io;

import com.eltavan.apt.PeripheralFactoryImpl;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the uVM device runtime's software UART transmitter: every byte written is put on
 * the line of the pin the stream is set to, where a SoftUARTInputStream on that pin reads it.
 */
public class SoftUARTOutputStream extends OutputStream
{
	private static Hashtable myLines = new Hashtable();

	private byte myPortPin;

	public SoftUARTOutputStream(PeripheralFactoryImpl factory, byte portPin, int bitPeriod)
	{
		myPortPin = portPin;
	}

	public void setPortPin(byte portPin)
	{
		myPortPin = portPin;
	}

	public void write(int b)
	{
		Vector line = getLine(myPortPin);
		synchronized (line)
		{
			line.addElement(Integer.valueOf(b & 0xFF));
			line.notifyAll();
		}
	}

	static synchronized Vector getLine(byte portPin)
	{
		Vector line = (Vector) myLines.get(Integer.valueOf(portPin));
		if (line == null)
		{
			line = new Vector();
			myLines.put(Integer.valueOf(portPin), line);
		}
		return line;
	}
}
