/*
 * Keeps a process-wide list of error messages in static fields. Messages are pushed as text or
 * looked up by key, and callers test hasErrors and then printErrors to standard output. The errors
 * document is loaded on the first lookup from a path relative to the working directory.
 */
package com.eltavan.ide;

import com.eltavan.dev.config.XMLConfigDoc;

import java.util.Enumeration;
import java.util.Vector;

public class IDEErrors {

	static Vector myErrors = new Vector();
	
	static XMLConfigDoc myErrorsDoc;
	
	/**
	 * The message the key finds in the kit's errors document, or the key itself.
	 */
	public static String  getStr(String errorKey)
	{
		// Loaded once, on the first lookup, and then shared by all later calls.
		if (myErrorsDoc == null) myErrorsDoc = new XMLConfigDoc("config/ideErrors.xml");
		String error = myErrorsDoc.queryProperty(errorKey);
		if (error == null) return errorKey;
		return error;
	}
	
	public static void pushError(String error)
	{
		myErrors.addElement(error);
	}
	public static void pushErrorKey(String errorKey)
	{
		pushError(getStr(errorKey));
	}

	public static boolean hasErrors()
	{
		if (myErrors.size()>0)
		{
			return true;
		}
		return false;
	}
	/**
	 * An instance method, yet it replaces the shared static list, so it affects every user of this
	 * class.
	 */
	public void clear()
	{
		myErrors = new Vector();
	}
	
	/**
	 * The "Errors" heading is printed even when the list is empty.
	 */
	public static void printErrors()
	{
		System.out.println("Errors");
		Enumeration e = myErrors.elements();
		while(e.hasMoreElements())
		{
			System.out.println(e.nextElement());
		}
	}
	
}
