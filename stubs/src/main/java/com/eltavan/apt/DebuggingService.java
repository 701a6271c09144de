package com.eltavan.apt;

import java.util.Vector;

/**
 * Stand-in for the uVM device runtime's debugging service: keeps the breakpoints, whether the
 * program is paused, and the memory image that a debugger streams (set with setImage).
 */
public class DebuggingService
{
	private static Vector myBreakpoints = new Vector();
	private static byte[] myImage = new byte[0];
	private static boolean myPaused;

	public static synchronized void setBreakpoint(int address)
	{
		Integer bp = Integer.valueOf(address);
		if (!myBreakpoints.contains(bp))
			myBreakpoints.addElement(bp);
	}

	public static synchronized void clearBreakpoint(int address)
	{
		myBreakpoints.removeElement(Integer.valueOf(address));
	}

	/**
	 * Returns the lowest breakpoint at or after address, or 0xFFFF when there is none.
	 */
	public static synchronized int getNextBreakpoint(int address)
	{
		int next = 0xFFFF;
		for (int i = 0; i < myBreakpoints.size(); i++)
		{
			int bp = ((Integer) myBreakpoints.elementAt(i)).intValue();
			if (bp >= address && bp < next)
				next = bp;
		}
		return next;
	}

	public static void pause()
	{
		myPaused = true;
	}

	public static void resume()
	{
		myPaused = false;
	}

	/**
	 * Stepping lets the program run on to its next stop.
	 */
	public static void stepOver()
	{
		myPaused = false;
	}

	public static void stepOut()
	{
		myPaused = false;
	}

	public static boolean isPaused()
	{
		return myPaused;
	}

	public static void setImage(byte[] image)
	{
		myImage = image;
	}

	public static int getImageSize()
	{
		return myImage.length;
	}

	/**
	 * Memory past the end of the image reads 0.
	 */
	public static int getImage(int index)
	{
		if (index >= myImage.length)
			return 0;
		return myImage[index];
	}
}
