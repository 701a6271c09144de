package com.eltavan.config.xml;

import java.util.Vector;

public abstract class XMLParameter
{
	protected String 	myParamName;
	protected String 	myDefaultValue;
	protected String	myValue;
	protected String[] 	myParamOptions;
	protected String	myDescription;
	protected String	myParamType;
	
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_DEFAULT = "default";
	public static final String ATTRIBUTE_DESCRIPTION = "description";
	public static final String ATTRIBUTE_PARAMTYPE = "paramType";
	
	public XMLParameter()
	{
	}
	
	/**
	 * The default is read before the value so that a missing value attribute falls back to it.
	 */
	public XMLParameter(String xml)
	{
		myParamName = getAttributeValue(ATTRIBUTE_NAME, xml);
		myDefaultValue = getAttributeValue(ATTRIBUTE_DEFAULT, xml);
		myValue = getAttributeValue(ATTRIBUTE_VALUE, xml, myDefaultValue);
		myDescription = getAttributeValue(ATTRIBUTE_DESCRIPTION, xml);
		myParamType = getAttributeValue(ATTRIBUTE_PARAMTYPE, xml);
		myParamOptions = getOptions(xml);
	}
	
	protected String getAttributeValue(String name, String xml)
	{
		return getAttributeValue(name, xml, "");
	}
	
	/**
	 * Takes the first name="..." anywhere in xml. For name="foo", start is 0, skips 6 characters
	 * to 6, end is 9, giving "foo"; name="" gives "". A missing closing quote makes substring throw.
	 */
	protected String getAttributeValue(String name, String xml, String defaultValue)
	{
		int start = xml.indexOf(name + "=\""), end;
		
		if (start != -1)
		{
			start += name.length() + 2;
			end = xml.indexOf("\"", start);
			return xml.substring(start, end);
		}

		return defaultValue;
	}
	
	/**
	 * For "<OPTION>ab</OPTION>", end is 10 and the text between 8 and 10 is taken. A missing end
	 * tag makes substring throw.
	 */
	protected String[] getOptions(String xml)
	{
		Vector		options = new Vector();
		String[]	ret;
		String 		tag = "<OPTION>";
		String 		endTag = "</OPTION>";
		
		int start = xml.indexOf(tag), end;
		
		while (start != -1)
		{
			end = xml.indexOf(endTag, start + 1);
			
			options.addElement(xml.substring(start + tag.length(), end));
			start = xml.indexOf(tag, end);
		}
		
		ret = new String[options.size()];
		
		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = (String)options.elementAt(i);
		}
		
		return ret;
	}
	
	/**
	 * Base parameters claim no I/O pins.
	 */
	public int getIOPinCount()
	{
		return 0;
	}
	
	/**
	 * The first match wins, and any attribute may match. The closing quote keeps "port" from
	 * matching "portpinmap". Unknown types return null.
	 */
	public static XMLParameter createParameter(String xml)
	{			
		// Check for a PORT parameter
		if (xml.indexOf("=\"port\"") != -1)
			return new PortParameter(xml);

		// Check for a port pin map parameter
		if (xml.indexOf("=\"portpinmap\"") != -1)
			return new PortPinMapParam(xml);

		// Check for a text box parameter
		if (xml.indexOf("=\"textBox\"") != -1)
			return new TextBoxParam(xml);
					
		// Check for a dropdown list parameter
		if (xml.indexOf("=\"dropdown\"") != -1)
			return new ListParameter(xml);
	
		return null;
	}
	
	public String getName()
	{
		return myParamName;
	}
	
	public String getDefaultValue()
	{
		return myDefaultValue;
	}

	public String getDescription()
	{
		return myDescription;
	}

	public String[]	getOptions()
	{
		return myParamOptions;
	}
	
	public String getType()
	{
		return myParamType;
	}
	
	public String toXML()
	{
		return toXML("");
	}
	
	public String getValue()
	{
		// Null only after the no-argument constructor; the string constructor always sets a value.
		if (myValue != null)
			return myValue;
		return myDefaultValue;
	}	
	
	public String toXML(String padding)
	{
		String tabs, finalTabs;
		StringBuffer buf = new StringBuffer();
		
		tabs = padding + "\t";
		finalTabs = tabs + "\t";
		
		buf.append(padding + "<PARAM type=\"" + myParamType + "\" name=\"" + myParamName + "\" default=\"" + myDefaultValue + "\" value=\"" + getValue() + "\" description=\"" + myDescription + "\" />\r\n");
		
		return buf.toString();
	}
}
