package com.eltavan.gui;

/**
 * Stand-in for the uVM device runtime's graphics interface that display drivers implement.
 */
public interface GX
{
}
