package org.ixdevan.object;

import static org.junit.Assert.*;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Grid.nextGeneration on a 3 x 3 torus: trail decay, moves onto free, shorter or blocking trails,
 * and the removal of dead agents.
 */
public class GridGenerationTest {

	private Grid myGrid = new Grid();

	private Vector props() {
		AgentProperties p = new AgentProperties(Color.RED);
		p.persistence = 50;
		p.trailLength = 5;
		Vector v = new Vector();
		v.add(p);
		return v;
	}

	/** Fills every cell with a trail of the given count (none for 0) and puts agent 0 in the middle. */
	private void init(int trail) {
		myGrid.initGrid(3, 3, props());
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				if (trail > 0) myGrid.getGrid()[x][y] = new GridElement(99, 1, Color.BLACK, trail);
		myGrid.addAgent(1, 1, Color.RED, 0);
	}

	private int cells(int id) {
		int n = 0;
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				if (myGrid.getGrid()[x][y].getAgentId() == id) n++;
		return n;
	}

	@Test
	public void trailDecay() {
		myGrid.initGrid(2, 2, new Vector());
		GridElement[][] g = myGrid.getGrid();
		g[1][0] = new GridElement(7, 0, Color.RED, 3);
		myGrid.nextGeneration();
		assertEquals(2, g[1][0].getTrailCount());
		myGrid.nextGeneration();
		assertEquals(1, g[1][0].getTrailCount());
		myGrid.nextGeneration();
		assertEquals(-1, myGrid.getGrid()[1][0].getAgentId());
	}

	@Test
	public void moves() {
		init(0);
		myGrid.nextGeneration();		// onto an empty neighbour
		assertEquals(1, cells(0));
		assertEquals(-1, myGrid.getGrid()[1][1].getAgentId());

		init(100);
		myGrid.nextGeneration();		// every neighbour holds 99 >= trailLength 5: blocked
		assertEquals(0, cells(0));
		assertEquals(8, cells(99));
		assertEquals(99, myGrid.getGrid()[0][0].getTrailCount());

		init(3);
		myGrid.nextGeneration();		// a trail of 2 is shorter: taken over
		assertEquals(1, cells(0));
		assertEquals(7, cells(99));
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				if (myGrid.getGrid()[x][y].getAgentId() == 0)
					assertEquals(5, myGrid.getGrid()[x][y].getTrailCount());
	}

	@Test
	public void deadAgentRemoved() throws Exception {
		myGrid.initGrid(3, 3, props());
		// Two predators on one cell: the first to look dies, the other then sees it dead.
		myGrid.addPPAgent(1, 1, Color.RED, 0, PredatorPreyAgent.TYPE_PREDATOR);
		myGrid.addPPAgent(1, 1, Color.RED, 0, PredatorPreyAgent.TYPE_PREDATOR);
		Field f = Grid.class.getDeclaredField("agents");
		f.setAccessible(true);
		Hashtable agents = (Hashtable) f.get(myGrid);
		myGrid.nextGeneration();
		assertEquals(1, agents.size());
		assertEquals(-1, myGrid.getGrid()[1][1].getAgentId());
		assertEquals(1, cells(0) + cells(1));
	}

	/** Lets the predators die, so the population counts stay as they were. */
	@After
	public void clear() {
		myGrid.clearGrid();
	}
}
