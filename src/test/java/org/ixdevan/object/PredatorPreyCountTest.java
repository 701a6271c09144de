/*
 * Builds predator and prey agents on a grid and checks the reward determineReward gives for
 * contacts and for agents in sight. It also reads the private static counter nPredators through
 * reflection to see how die and spawn change it. Agents are numbered by their place in myAgents,
 * and after each test the grid is cleared and each created agent is told to die.
 */
package org.ixdevan.object;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * PredatorPreyAgent rewards per contact, and how die and spawn keep the population counts.
 */
public class PredatorPreyCountTest {

	private Grid myGrid = new Grid();
	private Vector myAgents = new Vector();

	private PredatorPreyAgent agent(int type) {
		PredatorPreyAgent a = new PredatorPreyAgent(myAgents.size(), 0, Color.RED, new Point(0, 0), myGrid, type);
		myAgents.add(a);
		return a;
	}

	private static Hashtable at(Point p, Agent a) {
		Hashtable t = new Hashtable();
		t.put(p, a);
		return t;
	}

	/**
	 * The counter fields are static, so they are read with a null instance.
	 */
	private static int count(String name) throws Exception {
		Field f = PredatorPreyAgent.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void rewardPerContact() {
		// On one cell no predator may spawn and no prey while another lives.
		myGrid.initGrid(1, 1, new Vector());
		PredatorPreyAgent predator = agent(PredatorPreyAgent.TYPE_PREDATOR);
		PredatorPreyAgent prey = agent(PredatorPreyAgent.TYPE_PREY);
		Hashtable none = new Hashtable();
		Point here = new Point(0, 0);

		// With nothing at the agent's cell and nothing seen, the reward is -1.
		assertEquals(-1, predator.determineReward(none, none, true), 0);
		Hashtable seen = at(new Point(3, 4), prey);
		assertEquals(20, predator.determineReward(seen, seen, true), 1e-9);	// 100 / distance 5
		assertEquals(100, predator.determineReward(at(here, prey), none, true), 0);
		assertEquals(120, predator.determineReward(at(here, prey), seen, true), 1e-9);	// both add up
		assertEquals(100, prey.determineReward(at(here, agent(PredatorPreyAgent.TYPE_PREY)), none, true), 0);
		// A prey meeting a predator scores -100 and dies, and so does a predator meeting another
		// predator.
		assertEquals(-100, prey.determineReward(at(here, predator), none, true), 0);
		assertTrue(prey.isDead());
		assertEquals(-100, predator.determineReward(at(here, agent(PredatorPreyAgent.TYPE_PREDATOR)), none, true), 0);
		assertTrue(predator.isDead());
	}

	@Test
	public void dieAndSpawnCounting() throws Exception {
		myGrid.initGrid(100, 100, new Vector());
		while (count("nPredators") < 40) agent(PredatorPreyAgent.TYPE_PREDATOR);
		PredatorPreyAgent p = (PredatorPreyAgent) myAgents.lastElement();
		p.die();
		// A second die on an agent that is already dead is expected to leave the count alone: 40 -
		// 1 = 39.
		p.die();
		assertEquals(39, count("nPredators"));
		p.spawn();		// 10000 / 39 = 256 cells each: allowed
		assertEquals(40, count("nPredators"));
		p.spawn();		// 10000 / 40 = 250: refused
		assertEquals(40, count("nPredators"));
	}

	@After
	public void clear() {
		myGrid.clearGrid();
		for (int i = 0; i < myAgents.size(); i++) ((Agent) myAgents.get(i)).die();
	}
}
