package com.eltavan.ide;

import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.XMLDocHelper;

/**
 * Test data: a class that describes itself to the IDE scan.
 */
public class ScanDemoLamp
{
	public void light()
	{
	}

	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new ListParameter("colour", "dropdown", "red", "Lamp colour", new String[]{"red", "green"}));
		return config.toXML();
	}
}
