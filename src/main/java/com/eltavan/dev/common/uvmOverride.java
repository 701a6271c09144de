package com.eltavan.dev.common;

import java.util.Vector;

/**
 * The packages a uVM device supplies itself: a scan neither searches for nor packs their classes.
 */
public class uvmOverride
{
	private static Vector myLookup;
	private static boolean myVerbose;

	static
	{
		initialiseLookup(false);
	}

	/**
	 * Sets the lookup up afresh before a scan; verbose prints each class it keeps out.
	 */
	public static void initialiseLookup(boolean verbose)
	{
		myVerbose = verbose;
		myLookup = new Vector();
		myLookup.addElement("java.");
		myLookup.addElement("javax.");
	}

	public static boolean isSupplied(String className)
	{
		for (int i = 0; i < myLookup.size(); i++)
		{
			if (className.startsWith((String)myLookup.elementAt(i)))
			{
				if (myVerbose)
					System.out.println("supplied by the uVM : " + className);
				return true;
			}
		}
		return false;
	}
}
