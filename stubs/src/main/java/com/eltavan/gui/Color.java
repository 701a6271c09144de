package com.eltavan.gui;

/**
 * Stand-in for the uVM device runtime's display colour: a monochrome display knows BLACK and WHITE.
 */
public class Color
{
	public static final Color BLACK = new Color();
	public static final Color WHITE = new Color();
}
