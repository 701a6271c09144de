/*
 * Checks that VBBVisij decodes the port-map and service strings, using Probe blocks that record
 * what they get. It also checks that VisijEvent reads and writes frame variables, and that Numeric
 * writes bytes low first.
 */
package com.eltavan.visij;

import static org.junit.Assert.*;

import com.eltavan.visij.adaptors.Numeric;

import org.junit.Test;

public class VisijMapAndEventTest {
	/**
	 * Records the pipe array it is given and counts its start calls.
	 */
	static class Probe extends VisijElement {
		Object[] pipes;
		int started;

		public void mapPipes(Object[] mappedPipes) {
			pipes = mappedPipes;
		}

		public void start() {
			started++;
		}
	}

	@Test
	public void portMapWiresPipesAndServicesStartEveryBlock() {
		Probe[] p = {new Probe(), new Probe(), new Probe()};
		// block 1 pipes to blocks 2 and 3, block 2 to nothing (0)
		VBBVisij.initialisePortMap(p, "\3\1\2\3" + "\2\2\0");
		assertArrayEquals(new Object[] {p[1], p[2]}, p[0].pipes);
		assertArrayEquals(new Object[] {null}, p[1].pipes);
		// p[2] is never a source in the map, so mapPipes is not called on it.
		assertNull(p[2].pipes);

		// Only p[2] and p[0] come back, but every probe is started exactly once.
		VisijElement[] serviced = VBBVisij.getServices(p, "\2\3\1");
		assertArrayEquals(new Object[] {p[2], p[0]}, serviced);
		for (int i = 0; i < p.length; i++)
			assertEquals(1, p[i].started);
	}

	@Test
	public void eventEvaluatesLiteralsAndVariablesAndAssigns() {
		VisijEvent e = new VisijEvent(null, new int[] {4, 8});
		// A value of 0 or more is a literal, and -2 reads frame variable 1, which holds 8.
		assertEquals(5, e.evaluate(5));
		assertEquals(8, e.evaluate(-2));
		e.assign(-1, 9);
		assertEquals(9, e.frameVariables[0]);
	}

	@Test(timeout = 5000)
	public void numericBytesOfANegativeValue() {
		// -2 in two bytes is 0xFE then 0xFF, low byte first, and getBytes() with no width gives
		// 0x1234 as two bytes in the same order.
		assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0xFF}, new Numeric(-2).getBytes(2));
		assertArrayEquals(new byte[] {0x34, 0x12}, new Numeric(0x1234).getBytes());
	}
}
