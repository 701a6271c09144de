package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's EEPROM: a byte array that starts erased to zero. While it
 * is locked, pokeByte leaves it unchanged, as the write protection of the device does.
 */
public class ByteDataStore
{
	private byte[] myBytes;
	private boolean myLocked = true;

	ByteDataStore(int size)
	{
		myBytes = new byte[size];
	}

	/**
	 * Returns the byte unsigned, 0 to 255.
	 */
	public int peekByte(int index)
	{
		return myBytes[index] & 0xFF;
	}

	public void pokeByte(int index, byte value)
	{
		if (!myLocked)
			myBytes[index] = value;
	}

	/**
	 * Looks at start, start + step, ... for value and returns the first index holding it, or -1.
	 */
	public int indexOf(int start, byte value, int step)
	{
		for (int i = start; i < myBytes.length; i += step)
		{
			if (myBytes[i] == value)
				return i;
		}
		return -1;
	}

	public void lock()
	{
		myLocked = true;
	}

	public void unlock()
	{
		myLocked = false;
	}
}
