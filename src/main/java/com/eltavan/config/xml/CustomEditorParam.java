package com.eltavan.config.xml;

/**
 * Names the editor class that edits a block, and whether the block needs it.
 */
public class CustomEditorParam extends XMLParameter
{
	private String myEditorClass;
	private boolean myRequired;

	public CustomEditorParam(String editorClass, boolean required)
	{
		myEditorClass = editorClass;
		myRequired = required;
	}

	public String toXML(String padding)
	{
		return padding + "<EDITOR class=\"" + myEditorClass + "\" required=\"" + myRequired + "\" />\r\n";
	}
}
