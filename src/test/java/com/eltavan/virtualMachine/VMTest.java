package com.eltavan.virtualMachine;

import static org.junit.Assert.*;

import org.junit.Test;

public class VMTest {
	static class Counter extends VM {
		int count() {
			INCF(REG1, F);
			INCF(REG1, F);
			INCF(REG3, F);
			// to W only: REG1 stays 2
			INCF(REG1, W);
			return RETURN_INT(REG1, REG3);
		}
	}

	@Test
	public void incfCountsEachRegisterOnItsOwn() {
		assertEquals(0x0102, new Counter().count());
	}

	@Test(timeout = 5000)
	public void add16RunsTheLoopOutAndReturns() {
		// REG0 counts down from 0 round 256 passes, so REG1 wraps back to 0
		assertEquals(0, new NativeExample().add16(1, 2));
	}
}
