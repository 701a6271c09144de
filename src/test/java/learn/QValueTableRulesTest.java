package learn;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The Q-learning rules of QValueTable: the update, unknown states and falling exploration.
 */
public class QValueTableRulesTest {

	/** A state told apart by one number. */
	static class S extends QState {
		int myKey;
		S(int key) { myKey = key; }
		public boolean equals(QState s) { return ((S) s).myKey == myKey; }
		public int hashCode() { return myKey; }
	}

	@Test
	public void updateRule() {
		QValueTable t = new QValueTable();
		S s = new S(1);
		assertEquals(0, t.getQ(s, 3), 0);
		t.update(s, 3, 4, 0.0);		// 0.5*0 + 0.5*4
		assertEquals(2, t.getQ(s, 3), 1e-9);
		t.update(s, 3, 1, 4.0);		// the worked example: 0.5*2 + 0.5*(1+0.85*4)
		assertEquals(3.2, t.getQ(s, 3), 1e-9);
		t.update(s, 3, 1, new S(2));	// an unknown next state counts as 0
		assertEquals(2.1, t.getQ(s, 3), 1e-9);
	}

	@Test
	public void unknownState() {
		QValueTable t = new QValueTable();
		S s = new S(1);
		assertEquals(QValueTable.STATE_NOT_FOUND, t.getMaxQ(s), 0);
		assertEquals(QValueTable.STATE_NOT_FOUND, t.getMaxQ(s), 0);	// registered, no actions
		t.update(s, 3, 4, QValueTable.STATE_NOT_FOUND);
		assertEquals(2, t.getMaxQ(s), 1e-9);
		assertEquals(QValueTable.ACTION_RANDOM, t.getMaxAction(new S(2)));
		assertEquals(QValueTable.ACTION_RANDOM, t.getMaxAction(new S(2)));
	}

	@Test
	public void explorationFallsWithExperience() {
		QValueTable t = new QValueTable();
		S s = new S(1);
		t.getMaxAction(s);
		t.update(s, 6, 10, 0.0);
		t.update(s, 4, -10, 0.0);
		assertTrue(randoms(t, s) > 600);	// relative count 4/100: epsilon about .89
		for (int i = 0; i < 60; i++) {
			t.update(s, 6, 10, 0.0);
			t.update(s, 4, -10, 0.0);
		}
		assertEquals(10, t.getQ(s, 6), 1e-9);
		assertTrue(randoms(t, s) < 50);		// 50 updates each, then frozen: epsilon about .0025
		for (int i = 0; i < 100; i++) {
			int a = t.getMaxAction(s);
			assertTrue(a == 6 || a == QValueTable.ACTION_RANDOM);
		}
	}

	private static int randoms(QValueTable t, S s) {
		int n = 0;
		for (int i = 0; i < 1000; i++) {
			if (t.getMaxAction(s) == QValueTable.ACTION_RANDOM) n++;
		}
		return n;
	}
}
