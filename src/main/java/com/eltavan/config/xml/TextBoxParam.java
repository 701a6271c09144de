package com.eltavan.config.xml;

/**
 * A value typed into a text box.
 */
public class TextBoxParam extends XMLParameter
{
	public static final String TYPE = "textBox";

	public TextBoxParam(String xml)
	{
		super(xml);
		myParamType = TYPE;
	}
}
