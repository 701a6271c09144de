package com.eltavan.icd;

import com.eltavan.UVMRunnable;

/** the device program the ICD test builds and uploads */
public class IcdBlink extends UVMRunnable
{
	static boolean on;

	public void run()
	{
		on = !on;
	}
}
