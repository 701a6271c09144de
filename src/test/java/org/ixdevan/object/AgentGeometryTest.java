package org.ixdevan.object;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import org.junit.Test;

/**
 * Agent.distance and getTranslation on a 10 x 8 grid, across the toroid seam and flat, and the
 * field of view of a heading.
 */
public class AgentGeometryTest {

	@Test
	public void distanceAndTranslation() {
		Grid grid = new Grid();
		grid.initGrid(10, 8, new Vector());
		Agent a = new Agent(0, 0, Color.RED, new Point(1, 1), grid);
		Agent b = new Agent(1, 0, Color.RED, new Point(9, 7), grid);

		assertEquals(8, a.distance(b, false));		// 2 and 2 cells across the seam
		assertEquals(new Point(-2, -2), a.getTranslation(b, false));
		assertEquals(new Point(2, 2), b.getTranslation(a, false));

		assertEquals(100, a.distance(b, true));
		assertEquals(new Point(8, 6), a.getTranslation(b, true));
		assertEquals(new Point(-8, -6), b.getTranslation(a, true));

		b.curPosition = null;
		assertEquals(Integer.MAX_VALUE, a.distance(b, false));
	}

	@Test
	public void headingUpSeesAhead() {
		Grid grid = new Grid();
		grid.initGrid(10, 8, new Vector());
		Agent a = new Agent(0, 0, Color.RED, new Point(1, 1), grid);
		a.direction = 2;
		assertTrue(a.isPointVisible(new Point(1, -4)));
		assertFalse(a.isPointVisible(new Point(0, 4)));
	}
}
