package com.eltavan.io;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for the uVM device runtime's stream over raw data kept in program flash: reads the
 * bytes it was given.
 */
public class FlashRAW16InputStream extends ByteArrayInputStream
{
	public FlashRAW16InputStream(byte[] data)
	{
		super(data);
	}
}
