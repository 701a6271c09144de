/*
 * Parses a parameter from XML and forces its type to port.
 */
package com.eltavan.config.xml;

/**
 * A device port.
 */
public class PortParameter extends XMLParameter
{
	public static final String TYPE = "port";

	public PortParameter(String xml)
	{
		super(xml);
		myParamType = TYPE;
	}
}
