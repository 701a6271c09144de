package com.eltavan.gui;

import com.eltavan.io.FlashRAW16InputStream;

import java.io.InputStream;

/**
 * Stand-in for the uVM device runtime's bitmap held in flash: rows top first, (width + 7) / 8 bytes a
 * row (at least one), the leftmost pixel in the high bit, a set bit black.
 */
public class Bitmap
{
	protected int myWidth;
	protected int myHeight;
	protected byte[] myData;

	public Bitmap(int width, int height, byte[] data)
	{
		myWidth = width;
		myHeight = height;
		myData = data;
	}

	public int getWidth()
	{
		return myWidth;
	}

	public int getHeight()
	{
		return myHeight;
	}

	public InputStream getInputStream()
	{
		return new FlashRAW16InputStream(myData);
	}
}
