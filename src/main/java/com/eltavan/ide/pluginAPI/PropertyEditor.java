package com.eltavan.ide.pluginAPI;

/**
 * An editor that a project fills with one parameter: its name and description, then either the
 * options of a dropdown or the text of a text value.
 */
public interface PropertyEditor
{
	public void EditNew(String name, String description);

	public void AddOption(String option, boolean selected);

	public void EditText(String value);
}
