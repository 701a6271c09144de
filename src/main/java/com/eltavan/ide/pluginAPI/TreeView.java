package com.eltavan.ide.pluginAPI;

/**
 * A tree that a project lists its device and class parameters in.
 */
public interface TreeView
{
	/**
	 * Adds a node under the node keyed by relative ("" starts the tree) and returns its key.
	 */
	public String Add(String relative, String key, String text, String image, String selectedImage);
}
