package com.eltavan.ide;

import com.eltavan.UVMRunnable;

/**
 * Test data: a device program that reaches one configurable class.
 */
public class ScanDemoRunnable extends UVMRunnable
{
	public void run()
	{
		new ScanDemoLamp().light();
	}
}
