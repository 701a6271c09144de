package com.eltavan.virtualMachine;

/* Example code used by the native compiler. */
public class NativeExample extends VM {
	public int add16(final int a,final int b) {
		// GOTO throws; the loop catches it and re-runs the block from the top to reach the label.
		do {
			try {
				Label("Loop");
				INCF(REG1, F);
				DECFSZ(REG0, F);
				GOTO("Loop");
				return RETURN_INT(REG1, REG3);
			} catch (BranchException e) {
			}
		} while (true);
	}
}
