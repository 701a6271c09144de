/*
 * Mutable per-group agent settings read and written through public fields; toString shows only
 * agent count and trail length.
 */
package org.ixdevan.object;

import java.awt.Color;

public class AgentProperties {
	public int persistence;
	public int sociability;
	public int property;
	public int agentCount;
	public int trailLength;
	public Color color;
	public boolean predatorPrey = false;
	
	public AgentProperties(Color c) {
		this.color = c;
	}
	
	public String toString() {
		return new StringBuffer().append(agentCount).append(" ").append(trailLength).toString();
	}
}
