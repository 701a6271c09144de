package com.eltavan.apt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Stand-in for the uVM device runtime's serial port: an in-memory line with two ends. The device
 * holds one end and whoever is on the other side of the cable holds getOtherEnd(). What one end
 * writes the other end reads; once start() has been called, the listeners of an end hear on a
 * thread of the port that data arrived.
 */
public class SerialPort
{
	private SerialPort myOtherEnd;
	private Vector myReceived = new Vector();
	private Vector myListeners = new Vector();
	private boolean myDataArrived;
	private Thread myEventThread;

	public SerialPort()
	{
		myOtherEnd = new SerialPort(this);
	}

	private SerialPort(SerialPort otherEnd)
	{
		myOtherEnd = otherEnd;
	}

	public SerialPort getOtherEnd()
	{
		return myOtherEnd;
	}

	public void addListener(SerialPortListener listener)
	{
		myListeners.addElement(listener);
	}

	public synchronized void start()
	{
		if (myEventThread != null)
			return;
		myEventThread = new Thread()
		{
			public void run()
			{
				try
				{
					for (;;)
					{
						synchronized (SerialPort.this)
						{
							while (!myDataArrived)
								SerialPort.this.wait();
							myDataArrived = false;
						}
						for (int i = 0; i < myListeners.size(); i++)
							((SerialPortListener) myListeners.elementAt(i)).serialEvent(
								new SerialPortEvent(SerialPortEvent.DATA_AVAILABLE));
					}
				}
				catch (InterruptedException e)
				{
				}
			}
		};
		myEventThread.setDaemon(true);
		myEventThread.start();
	}

	private synchronized void receive(int b)
	{
		myReceived.addElement(Integer.valueOf(b & 0xFF));
		myDataArrived = true;
		notifyAll();
	}

	public InputStream getInputStream()
	{
		return new InputStream()
		{
			/**
			 * Waits for a byte like a serial line does.
			 */
			public int read() throws IOException
			{
				synchronized (SerialPort.this)
				{
					try
					{
						while (myReceived.isEmpty())
							SerialPort.this.wait();
					}
					catch (InterruptedException e)
					{
						throw new IOException("interrupted");
					}
					Integer b = (Integer) myReceived.elementAt(0);
					myReceived.removeElementAt(0);
					return b.intValue();
				}
			}

			public int available()
			{
				return myReceived.size();
			}
		};
	}

	public OutputStream getOutputStream()
	{
		return new OutputStream()
		{
			public void write(int b)
			{
				myOtherEnd.receive(b);
			}
		};
	}
}
