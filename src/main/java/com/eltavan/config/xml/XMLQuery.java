package com.eltavan.config.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Vector;

/**
 * The elements a path selects, relative to a context element (a Document stands for its document
 * element). "/A/B" steps through children, "//A" reaches A at any depth below, and a step may
 * end in a filter [@attr = 'value'] (spaces optional). Matches are kept in document order.
 */
public class XMLQuery implements NodeList
{
	private Vector myNodes = new Vector();

	public XMLQuery(Node context, String path)
	{
		Vector current = new Vector();
		int i = 0;

		if (context instanceof Document)
			context = ((Document)context).getDocumentElement();
		current.addElement(context);

		// An empty path selects nothing
		if (path.length() == 0)
			return;

		while (i < path.length())
		{
			boolean anyDepth = path.startsWith("//", i);
			
			if (anyDepth)
				i += 2;
			else if (path.charAt(i) == '/')
				i++;

			int end = i;
			while (end < path.length() && path.charAt(end) != '/' && path.charAt(end) != '[')
				end++;
			String name = path.substring(i, end).trim();
			
			String attribute = null, value = null;
			if (end < path.length() && path.charAt(end) == '[')
			{
				// [@name = 'x']
				int close = path.indexOf(']', end);
				String filter = path.substring(end + 1, close);
				int equals = filter.indexOf('=');
				attribute = filter.substring(filter.indexOf('@') + 1, equals).trim();
				value = filter.substring(equals + 1).trim();
				value = value.substring(1, value.length() - 1);
				end = close + 1;
			}
			i = end;

			Vector next = new Vector();
			for (int n = 0; n < current.size(); n++)
			{
				select((Node)current.elementAt(n), name, attribute, value, anyDepth, next);
			}
			current = next;
		}
		myNodes = current;
	}

	private void select(Node parent, String name, String attribute, String value, boolean anyDepth, Vector found)
	{
		NodeList children = parent.getChildNodes();

		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child instanceof Element)
			{
				if (child.getNodeName().equals(name) && (attribute == null || value.equals(((Element)child).getAttribute(attribute))))
					found.addElement(child);
				if (anyDepth)
					select(child, name, attribute, value, anyDepth, found);
			}
		}
	}

	public Node item(int index)
	{
		if (index < 0 || index >= myNodes.size())
			return null;
		return (Node)myNodes.elementAt(index);
	}

	public int getLength()
	{
		return myNodes.size();
	}

	/**
	 * The first match, or null when nothing matches.
	 */
	public Node selectSingleNode()
	{
		return item(0);
	}
}
