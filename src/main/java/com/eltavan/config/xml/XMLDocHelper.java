package com.eltavan.config.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects the parameters a class describes itself with and writes them out, in the order added,
 * as the configuration XML of that class.
 */
public class XMLDocHelper
{
	private Vector myParameters = new Vector();

	public void addParameter(XMLParameter parameter)
	{
		myParameters.addElement(parameter);
	}

	public String toXML()
	{
		StringBuffer buf = new StringBuffer();
		Enumeration e = myParameters.elements();

		while (e.hasMoreElements())
		{
			buf.append(((XMLParameter)e.nextElement()).toXML(""));
		}
		return buf.toString();
	}
}
