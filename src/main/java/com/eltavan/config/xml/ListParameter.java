/*
 * Holds a list-choice parameter, built either from its fields or from XML. It is written as a
 * PARAM element whose OPTIONS child lists each option in array order.
 */
package com.eltavan.config.xml;

/**
 * A value chosen from a list of options; the options are written as OPTIONS/OPTION children.
 */
public class ListParameter extends XMLParameter
{
	public static final String TYPE = "dropdown";

	public ListParameter(String name, String type, String defaultValue, String description, String[] options)
	{
		myParamName = name;
		myParamType = type;
		myDefaultValue = defaultValue;
		myDescription = description;
		myParamOptions = options;
	}

	public ListParameter(String xml)
	{
		super(xml);
		// This is set after super(xml), so it replaces any type the parse gave; the field
		// constructor keeps whatever type it is passed.
		myParamType = TYPE;
	}

	public String toXML(String padding)
	{
		StringBuffer buf = new StringBuffer();

		buf.append(padding + "<PARAM type=\"" + myParamType + "\" name=\"" + myParamName + "\" default=\"" + myDefaultValue + "\" value=\"" + getValue() + "\" description=\"" + myDescription + "\">\r\n");
		buf.append(padding + "\t<OPTIONS>\r\n");
		// The options array must be non-null here; an empty array writes an empty OPTIONS element.
		for (int i = 0; i < myParamOptions.length; i++)
		{
			buf.append(padding + "\t\t<OPTION>" + myParamOptions[i] + "</OPTION>\r\n");
		}
		buf.append(padding + "\t</OPTIONS>\r\n");
		buf.append(padding + "</PARAM>\r\n");

		return buf.toString();
	}
}
