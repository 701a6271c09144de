package com.eltavan.io;

/**
 * Stand-in for the T6963C graphic display controller wired to PortIO: port 0 carries /WR (bit 0),
 * /RD (bit 1), /CE (bit 2) and C/D (bit 3), port 1 the data bus. A write is taken when /CE rises
 * with /WR low, a command when C/D is high and a data byte when it is low. The display memory it
 * keeps can be read back with getMemory, and the display mode set last with getDisplayMode.
 */
public class T6963C
{
	static final int CONTROL_PORT = 0;
	static final int DATA_PORT = 1;

	private static final int WR = 1 << 0;
	private static final int RD = 1 << 1;
	private static final int CE = 1 << 2;
	private static final int CD = 1 << 3;

	public static final T6963C display = new T6963C();

	private byte[] myMemory = new byte[0x2000];
	private int[] myArgs = new int[2];
	private int myArgCount;
	private int myAddress;
	private int myReadLatch;
	private boolean myAutoWrite;
	private int myGraphicsHome;
	private int myGraphicsArea;
	private int myDisplayMode = 0x90;
	private int myLastControl = 0xFF;

	public byte[] getMemory()
	{
		return myMemory;
	}

	public int getGraphicsHome()
	{
		return myGraphicsHome;
	}

	/**
	 * Bytes per graphics row.
	 */
	public int getGraphicsArea()
	{
		return myGraphicsArea;
	}

	/**
	 * The last display mode command (0x90 to 0x9F): bit 3 shows graphics, bit 2 text; 0x90 after
	 * reset shows nothing.
	 */
	public int getDisplayMode()
	{
		return myDisplayMode;
	}

	synchronized void control(int control, int data)
	{
		boolean ceRises = (myLastControl & CE) == 0 && (control & CE) != 0;
		if (ceRises && (myLastControl & WR) == 0)
		{
			if ((myLastControl & CD) != 0)
				command(data);
			else
				data(data);
		}
		myLastControl = control;
	}

	/**
	 * While /CE and /RD are low the display drives the bus: the status (always ready) when C/D is
	 * high, else the byte fetched by the last data read command.
	 */
	synchronized int drive(int control)
	{
		if ((control & (CE | RD)) != 0)
			return 0;
		if ((control & CD) != 0)
			return 0xFF;
		return myReadLatch;
	}

	private void data(int b)
	{
		if (myAutoWrite)
		{
			myMemory[myAddress] = (byte) b;
			myAddress = (myAddress + 1) & 0x1FFF;
		}
		else if (myArgCount < 2)
		{
			myArgs[myArgCount++] = b;
		}
	}

	private void command(int cmd)
	{
		int arg = myArgs[0] | (myArgs[1] << 8);
		myArgCount = 0;

		if (cmd >= 0xF0)
		{
			// bit set (0xF8) or reset (0xF0) of the byte at the address pointer
			int bit = 1 << (cmd & 0x07);
			if ((cmd & 0x08) != 0)
				myMemory[myAddress] |= bit;
			else
				myMemory[myAddress] &= ~bit;
			return;
		}
		if ((cmd & 0xF0) == 0x90)
		{
			myDisplayMode = cmd;
			return;
		}
		switch (cmd)
		{
			case 0x24:
				myAddress = arg & 0x1FFF;
				break;
			case 0x42:
				myGraphicsHome = arg;
				break;
			case 0x43:
				myGraphicsArea = arg;
				break;
			case 0xB0:
				myAutoWrite = true;
				break;
			case 0xB2:
				myAutoWrite = false;
				break;
			case 0xC0:
				myMemory[myAddress] = (byte) myArgs[0];
				myAddress = (myAddress + 1) & 0x1FFF;
				break;
			case 0xC5:
				myReadLatch = myMemory[myAddress] & 0xFF;
				break;
		}
	}
}
