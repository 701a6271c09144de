package com.eltavan.ide;

/**
 * Test data: a class whose description is not set.
 */
public class ScanDemoUnset
{
	public String getConfigXML()
	{
		return null;
	}
}
