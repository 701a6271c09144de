package com.eltavan.config.xml;

/**
 * A map of a block's pins onto device port pins, edited as text (e.g. "R0R1").
 */
public class PortPinMapParam extends XMLParameter
{
	public static final String TYPE = "portpinmap";

	public PortPinMapParam(String name, String defaultValue, String description)
	{
		myParamName = name;
		myDefaultValue = defaultValue;
		myDescription = description;
		myParamType = TYPE;
	}

	public PortPinMapParam(String xml)
	{
		super(xml);
		myParamType = TYPE;
	}
}
