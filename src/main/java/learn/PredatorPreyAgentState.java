/*
 * Captures what one predator/prey agent sees as a learning state: the other live agents of its own
 * group within view, keyed by their offset from the acting agent. The constructor fills three
 * tables in one pass: all visible agents by offset, plus separate predator and prey tables.
 * Equality and hashing use only the all-agents table, so two states match when the same agents sit
 * at the same offsets.
 */
package learn;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ixdevan.object.Agent;
import org.ixdevan.object.PredatorPreyAgent;

public class PredatorPreyAgentState extends QState {
	private Hashtable translationTable = new Hashtable();
	private Hashtable preyTable = new Hashtable();
	private Hashtable predatorTable = new Hashtable();

	public PredatorPreyAgentState(PredatorPreyAgent actingAgent,
			Hashtable agentTable, boolean flat) {
		int maxDistance = actingAgent.getViewDistance();

		Enumeration enumerate = agentTable.keys();

		while (enumerate.hasMoreElements()) {
			Object key = enumerate.nextElement();
			Agent agent = (Agent) agentTable.get(key);

			if (agent != actingAgent && !agent.isDead() && agent.group == actingAgent.group
					&& agent instanceof PredatorPreyAgent) {
				Point translation = actingAgent.getTranslation(agent, flat);
				int localDistance = translation.x * translation.x + translation.y
						* translation.y;

				// The squared offset is compared directly with the view distance. For example,
				// offset (2,1) gives 5 and is kept when the view distance is at least 5 and the
				// point is visible.
				if (localDistance <= maxDistance
						&& actingAgent.isPointVisible(translation)) {
					// Agents of any type other than predator or prey stay in this table but in
					// neither typed table.
					translationTable.put(translation, agent);		
					// agent type 0 is a predator, 1 is a prey
					switch (((PredatorPreyAgent)agent).getAgentType()) { 
						case PredatorPreyAgent.TYPE_PREDATOR:{
							predatorTable.put(translation,agent); 
							break;
						} 
						case PredatorPreyAgent.TYPE_PREY:{
							preyTable.put(translation,agent);
							break;
						}
					}
				} 
			}
		}
	}

	public boolean equals(QState s) {
		if (s instanceof PredatorPreyAgentState) {
			return ((PredatorPreyAgentState) s).translationTable
					.equals(translationTable);
		}
		return false;
	}

	public int hashCode() {
		return translationTable.hashCode();
	}
	
	public Hashtable getLocalAgents() {
		return translationTable;
	}

	/**
	 * Returns the preys whose offset also holds a predator, keyed by that offset, or an empty
	 * table when no offset is shared.
	 */
	public Hashtable getCaughtPreys() {
		Hashtable table = new Hashtable();
		Enumeration en = predatorTable.keys();
		while(en.hasMoreElements()) {
			Object key = en.nextElement();
			Object prey = preyTable.get(key);
			if(prey!=null) {
				table.put(key,prey);
			}
		}
		return table;
	}
}
