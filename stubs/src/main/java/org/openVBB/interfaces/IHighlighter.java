package org.openVBB.interfaces;

/**
 * Stand-in for the block editor's highlighting hook: a running block calls highlight with itself
 * so that the editor can show where the program is.
 */
public interface IHighlighter
{
	public void highlight(Object element);
}
