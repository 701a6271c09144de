/*
 * Names a device that keeps its parent's five ports and pin counts unchanged.
 */
package com.eltavan.config.devices;

public class uVM877A extends Pinout40
{
	public String getName()
	{
		return "uVM-877A";
	}
}
