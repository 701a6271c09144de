package com.eltavan.dev.common;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The settings of an xml config file, read by tag name.
 */
public class xmlPropBag
{
	private Document myDoc;

	/**
	 * A file that can't be read or parsed gives a bag with no properties.
	 */
	public xmlPropBag(String filename)
	{
		try
		{
			myDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.File(filename));
		}
		catch (Exception e)
		{
			System.out.println("Error reading " + filename + " : " + e.toString());
		}
	}

	/**
	 * The text of the first element with this tag, "" when it is empty, null when it is absent.
	 */
	public String getProperty(String tag)
	{
		if (myDoc == null)
			return null;

		NodeList nodes = myDoc.getElementsByTagName(tag);
		if (nodes.getLength() == 0)
			return null;

		Node text = nodes.item(0).getFirstChild();
		if (text == null)
			return "";
		return text.getNodeValue().trim();
	}
}
