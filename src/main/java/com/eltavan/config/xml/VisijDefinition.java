/*
 * Holds a block's serviced flag, implemented and used interface names, raw REAL lines, icon and
 * optional editor images, and writes them out as a VISIJ XML fragment. The constructors only store
 * the given arrays; toXML emits them in a fixed order through three list helpers, each of which
 * writes nothing for a null array.
 */
package com.eltavan.config.xml;

public class VisijDefinition extends XMLParameter
{	
	private boolean myServiced;
	private String[] myUses;
	private String[] myImplements;
	private String[] myReal;
	private String myIcon;
	private String[] myEditorImages;
	
	public VisijDefinition(boolean serviced, String impl[], String uses[],
		String real[], String icon)
	{
		myServiced = serviced;
		myImplements = impl;
		myUses = uses;
		myReal = real;
		myIcon = icon;
	}

	/**
	 * As above, with the images the block editor draws the block with.
	 */
	public VisijDefinition(boolean serviced, String impl[], String uses[],
		String real[], String icon, String editorImages[])
	{
		this(serviced, impl, uses, real, icon);
		// The five-argument constructor leaves this null, so toXML then omits the EDITOR-IMAGES
		// section.
		myEditorImages = editorImages;
	}

	/**
	 * Sections are written in a fixed order: IMPLEMENTS, USES, REAL, ICON, EDITOR-IMAGES, SERVICED.
	 */
	public String toXML(String padding)
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(padding + "\t<VISIJ>\r\n");

		listInterfaces("IMPLEMENTS", myImplements, buf, padding);		
		listInterfaces("USES", myUses, buf, padding);
		listReal("REAL", myReal, buf, padding);
		
		// ICON and SERVICED are written without a trailing line break, so the next tag follows on
		// the same line; a null icon prints as the text null.
		buf.append(padding + "\t<ICON>" + myIcon + "</ICON>");
		listImages("EDITOR-IMAGES", myEditorImages, buf, padding);
		buf.append(padding + "\t<SERVICED>" + myServiced + "</SERVICED>");
		
		buf.append(padding + "</VISIJ>\r\n");
		
		return buf.toString();
	}
	
	private void listInterfaces(String tag, String[] list, StringBuffer buf, String padding)
	{
		// A null list writes nothing, while an empty list still writes its opening and closing
		// tags.
		if (list == null)
			return;
		
		buf.append(padding + "\t<" + tag + ">\r\n");
		for(int i = 0; i < list.length; i++)
		{
			buf.append(padding + "\t\t\t<INTERFACE>" + list[i] + "</INTERFACE>\r\n");
		}	
		buf.append(padding + "\t</" + tag + ">\r\n");
	}
	
	private void listImages(String tag, String[] list, StringBuffer buf, String padding)
	{
		if (list == null)
			return;

		buf.append(padding + "\t<" + tag + ">\r\n");
		for(int i = 0; i < list.length; i++)
		{
			buf.append(padding + "\t\t\t<IMAGE>" + list[i] + "</IMAGE>\r\n");
		}
		buf.append(padding + "\t</" + tag + ">\r\n");
	}
	
	private void listReal(String tag, String[] list, StringBuffer buf, String padding)
	{
		if (list == null)
			return;
			
		buf.append(padding + "\t<" + tag + ">\r\n");
		for(int i = 0; i < list.length; i++)
		{
			// Entries are copied as raw text, with no enclosing element and no escaping.
			buf.append(padding + "\t\t\t" + list[i] + "\r\n");
		}	
		buf.append(padding + "\t</" + tag + ">\r\n");
	}
	
}
