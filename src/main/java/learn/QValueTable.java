/*
 * Keeps tabular Q-learning values per state and action, creating a state's entry the first time it
 * is queried. Callers pick an action with getMaxAction, which explores randomly with a probability
 * that shrinks as the state's actions get updated. They then feed the reward back through update,
 * which blends the old value with the reward plus the discounted best next value. Sentinel
 * constants signal an unknown state or a request for a random action.
 */
package learn;

import java.util.Enumeration;
import java.util.Hashtable;

public class QValueTable {
	public static final int ACTION_NOT_FOUND = Integer.MIN_VALUE;
	public static final double STATE_NOT_FOUND = -Double.MAX_VALUE;
	public static final int ACTION_RANDOM = Integer.MAX_VALUE;

	/**
	 * The learning rate is fixed at 0.5 whatever count is passed.
	 */
	private double labda(double counter) {
		return .5;
	}

	private double gamma(double counter) {
		return .85;
	}

	/**
	 * The exploration chance falls with the relative update count: 0 gives 1, and 0.5 gives about
	 * 0.22.
	 */
	private double epsilon(double counter) {
		return Math.exp(-3*counter);
	}

	/**
	 * Keyed by QState, so lookups depend on the subclass's equals and hashCode.
	 */
	private Hashtable stateQTable = new Hashtable(50);

	private void addToTable(QState s) {
		TableEntry entry = new TableEntry();
		stateQTable.put(s, entry);
	}

	public double getQ(QState s, int action) {
		if (!stateQTable.containsKey(s)) {
			addToTable(s);
		}
		TableEntry entry = (TableEntry) stateQTable.get(s);
		return entry.getQ(action);
	}

	/**
	 * A new state, or one whose entry has no updated action yet, yields STATE_NOT_FOUND.
	 */
	public double getMaxQ(QState s) {
		if (!stateQTable.containsKey(s)) {
			addToTable(s);
			return STATE_NOT_FOUND;
		}
		TableEntry entry = (TableEntry) stateQTable.get(s);
		Enumeration enumerate = entry.getActions();
		double tmpQ;
		double tmpMaxQ = STATE_NOT_FOUND;
		while (enumerate.hasMoreElements()) {
			Integer keyAction = (Integer) enumerate.nextElement();
			tmpQ = entry.getQ(keyAction.intValue());
			if (tmpQ > tmpMaxQ) {
				tmpMaxQ = tmpQ;
			}
		}
		return tmpMaxQ;
	}

	public int getMaxAction(QState s) {
		if (!stateQTable.containsKey(s)) {
			addToTable(s);
			return ACTION_RANDOM;
		}
		TableEntry entry = (TableEntry) stateQTable.get(s);
		// For an entry with no updated action the relative count is NaN, so this test fails and
		// the empty loop below returns ACTION_RANDOM.
		if (Math.random() < epsilon(entry.getRelGlobalCount())) {			
			return ACTION_RANDOM;
		}
		Enumeration enumerate = entry.getActions();
		double tmpQ;
		double tmpMaxQ = STATE_NOT_FOUND;
		int returnAction = ACTION_RANDOM;
		while (enumerate.hasMoreElements()) {
			Integer keyAction = (Integer) enumerate.nextElement();
			tmpQ = entry.getQ(keyAction.intValue());
			if (tmpQ > tmpMaxQ) {
				tmpMaxQ = tmpQ;
				returnAction = keyAction.intValue();
			} else if (tmpQ == tmpMaxQ) {
				if (Math.random() > .5)
					returnAction = keyAction.intValue();
			}
		}
		return returnAction;
	}

	/**
	 * s must already have an entry, made by getQ, getMaxQ or getMaxAction, or the lookup below
	 * yields null. An unknown next state counts as 0. Example: old Q 0, reward 1 and maxNextQ 2
	 * give 0.5*0 + 0.5*(1 + 0.85*2) = 1.35.
	 */
	public void update(QState s, int a, double reward, double maxNextQ) {
		if (maxNextQ == STATE_NOT_FOUND)
			maxNextQ = 0;
		TableEntry entry = (TableEntry) stateQTable.get(s);
		double newQ;
		double count = entry.getRelCount(a);
		double labda = labda(count);

		newQ = (1 - labda) * entry.getQ(a) + labda
				* (reward + gamma(count) * maxNextQ);
		entry.setQ(a, newQ);
	}

	public void update(QState s, int a, double reward, QState nextState) {
		TableEntry entry = (TableEntry) stateQTable.get(s);
		// This also registers nextState in the table when it is new.
		double maxNextQ = getMaxQ(nextState);
		if (maxNextQ == STATE_NOT_FOUND)
			maxNextQ = 0;

		double newQ;
		double count = entry.getRelCount(a);
		double labda = labda(count);

		newQ = (1 - labda) * entry.getQ(a) + labda
				* (reward + gamma(count) * maxNextQ);
		entry.setQ(a, newQ);
	}

	/**
	 * Per-state record of Q values and update counts by action; an action's Q reads 0 until it is
	 * first set.
	 */
	private class TableEntry {
		/* Counter */

		private final int MAXCOUNTER = 50;
		private int globalCounter = 0;
		private Hashtable counter = new Hashtable();
		private Hashtable q = new Hashtable();

		public double getQ(int action) {
			Double d = (Double) q.get(new Integer(action));
			if (d == null)
				return 0;
			return d.doubleValue();
		}

		public double getQ(Integer action) {
			Double d = (Double) q.get(action);
			if (d == null)
				return 0;
			return d.doubleValue();
		}

		public Enumeration getActions() {
			return q.keys();
		}

		/**
		 * Each action accepts at most MAXCOUNTER (50) updates; later calls leave its Q and counts
		 * unchanged.
		 */
		public void setQ(int action, double newQ) {
			Integer key = new Integer(action);
			Integer count = (Integer) counter.get(key);
			if (count == null)
				count = new Integer(0);
			int c = count.intValue();
			if (c < MAXCOUNTER) {
				c++;
				globalCounter++;
				counter.put(key, new Integer(c));
				q.put(key, new Double(newQ));
			}
		}

		public int getCount(int action) {
			Integer i = (Integer) counter.get(new Integer(action));
			if (i == null)
				return 0;
			return i.intValue();
		}

		public double getRelCount(int action) {
			return (double) getCount(action) / MAXCOUNTER;
		}
		
		/**
		 * Twice the accepted updates, divided by the maximum allowed for the actions seen. For
		 * example, 2 actions with 25 updates in total give 25*2/100 = 0.5.
		 */
		public double getRelGlobalCount() {
			return (double)globalCounter*2D/(counter.size()*MAXCOUNTER);
		}
	}
}
