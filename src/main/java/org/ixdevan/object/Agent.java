package org.ixdevan.object;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;

/**
 * An agent that can walk through the grid
 */
public class Agent {
	public Color color;
	public Point curPosition;					// the current position of the agent
	public Point nextPosition;					// the next position of the agent
	private int id;								// id of the agent
	/**
	 * Directions use a 3x3 layout from 1 (x-1, y-1) to 9 (x+1, y+1), with 5 meaning stay. 10 - d
	 * is the opposite direction, e.g. 1 and 9, or 4 and 6.
	 */
	protected int direction;					// the direction the agent is heading
	private boolean persistenceFlip = false;		// the current conditional result of the persistence property
	public int group;							// group identification
	protected Grid agentGrid;

	protected Dimension gridSize;
	
	/**
	 * Create an agent
	 */
	public Agent(int id, int group, Color color, Point curPosition, Grid grid) {
	    this.id = id;
	    this.color = color;
	    this.curPosition = curPosition;
	    this.group = group;
	    this.direction = random();
	    this.agentGrid = grid;

	    GridElement[][] elements = grid.getGrid();
	    // Height is taken from column 0, so the grid needs at least one column.
	    gridSize = new Dimension(elements.length, elements[0].length);
	}

	/**
	 * Find a next position based on the agent properties
	 * @param flat					- if the grid is flat or a torus
	 * @param agents				- reference to all the agents
	 * @param grid					- reference to the grid
	 * @param p						- the properties of this agent
	 */
	public void nextPosition(boolean flat, Hashtable agents, GridElement[][] grid, AgentProperties p) {
		int persistence = p.persistence;
		int sociability = p.sociability;
		int property = p.property;

		// Persistence picks a heading. With property percent chance, or when there is no heading,
		// sociability may override it. The fallback is random.
		int direction = persistence(persistence);
	        boolean c = chance(property);
		if (c || direction == -1) {
			int soc = sociability(flat, agents, grid, sociability);
	    	if (soc != -1) direction = soc;
		}

		if (direction == -1) {
			direction = random();
		}

		nextPosition = neighbourPoint(direction, curPosition, flat, grid);
		this.direction = direction;
	}

	/**
	 * Retrieve the squared distance to another agent
	 * @param nextAgent		- the other agent
	 * @param gridIsFlat	- if the grid is flat or toroid
	 * @return				- the squared distance
	 */
	public int distance(Agent nextAgent, boolean gridIsFlat) {
		// A neighbour without a position gets the largest possible distance.
		if (nextAgent.curPosition == null) return Integer.MAX_VALUE;
		if (gridIsFlat) {
			return (int) (Math.pow(nextAgent.curPosition.x - curPosition.x, 2) + Math.pow(nextAgent.curPosition.y - curPosition.y, 2));
		} else {
			int dx = Math.abs(nextAgent.curPosition.x - curPosition.x);
			int dy = Math.abs(nextAgent.curPosition.y - curPosition.y);

			// On a torus each axis takes the shorter way round. For example, width 100 and dx 90
			// give 10.
			if (dx > gridSize.width/2) dx = gridSize.width - dx;
			if (dy > gridSize.height/2) dy = gridSize.height - dy;

			return dx*dx + dy*dy;
		}
	}

	/**
	 * Check if a translated point lies in the field of view of this agent's current direction
	 * @param translation	- the translation to the point
	 * @return				- true if visible
	 */
	public boolean isPointVisible(Point translation) {
		// Points within 2 cells on both axes are always visible, whatever the heading.
		if (Math.abs(translation.x) < 3 && Math.abs(translation.y) < 3) return true;
		int x = translation.x;
		int y = translation.y;
		
		switch (direction) {
			case 6:	// ->
				if (x >= 0 && y >= -x && y <= x) return true;
				return false;
			case 4: // <-
				if (x <= 0 && y >= x && y <= -x) return true;
				return false;
			case 9:	// \\
				if (x >= 0 && y >= 0) return true;
				return false;
			case 7:	// //
				if (x <= 0 && y >= 0) return true;
				return false;
			case 2: // ^
				if (y <= 0 && y <= -x && y <= x) return true;
				return false;
			case 8: // v
				if (y >= 0 && y >= -x && y >= x) return true;
				return false;
			case 1: // - -	
				if (x <= 0 && y <= 0) return true;
				return false;
			case 3: // + -		
				if (x >= 0 && y <= 0) return true;
				return false;
		}
		return false;
	}
	
	/**
	 * Retrieve the translation from the current position to another agent,
	 *  taking the shortest way around when the grid is toroid
	 * @param nextAgent		- the other agent
	 * @param gridIsFlat	- if the grid is flat or toroid
	 * @return				- the translation
	 */
	public Point getTranslation(Agent nextAgent, boolean gridIsFlat) {
		if (nextAgent.curPosition == null) return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		Point d;
		if (gridIsFlat) {
			// NON TOROID
			d = new Point(nextAgent.curPosition.x - curPosition.x, nextAgent.curPosition.y - curPosition.y );
		} else {
			// TOROID
			int dx = nextAgent.curPosition.x - curPosition.x;
			int dy = nextAgent.curPosition.y - curPosition.y;

			// Shifts to the nearer copy across the seam. For example, width 100 and dx 70 give
			// -30.
			if (dx > gridSize.width/2) {
				dx -= gridSize.width;
			} else if (dx < -gridSize.width/2) {
				dx = gridSize.width + dx;
			}
			if (dy > gridSize.height/2) {
				dy -= gridSize.height;
			} else if (dy < -gridSize.height/2) {
				dy = gridSize.height + dy;
			}
			
			d = new Point(dx, dy);
			
		}
		return d;
	}	

	/**
	 * Find the direction the agent wants to walk to based on sociability
	 * @param flat				- if the grid is flat or a torus
	 * @param agents			- reference of the agents
	 * @param grid				- reference of the grid
	 * @param sociability		- the sociability of the agent
	 * @return					- The direction to walk in
	 */
	private int sociability(boolean flat, Hashtable agents, GridElement[][] grid, int sociability) {
		int trailDirection = findTrail(flat, agents, grid);
		if (trailDirection != -1) {
			boolean chance = chance(sociability);
			if (chance) {
				return trailDirection;
			} else {
				// Failing the sociability roll turns the agent the opposite way from the trail's
				// owner.
				return (10-trailDirection);
			}
		} else {
			return -1;
		}
	}

	/**
	 * Find the direction of the neighbouring trail of another agent of the same group
	 * with the lowest trail count, or -1 if there is none
	 */
	private int findTrail(boolean flat, Hashtable agents, GridElement[][] grid) {
		// Only same-group trails of other agents with a count below 10000 qualify. The result is
		// the owner's current heading, not the direction to the cell. An owner missing from the
		// table leaves bestDirection unchanged.
		int bestTrail = 10000;
		int bestDirection = -1;

		for (int x = 1; x < 10; x++) {
			if (x == 5) continue;
			Point p = neighbourPoint(x, curPosition, flat, grid);
			GridElement test = grid[p.x][p.y];
	        if (test.getAgentId() != id && test.group == group) {
	        	if (bestTrail > test.getTrailCount()) {
		        	bestTrail = test.getTrailCount();
		        	Agent agent = (Agent)agents.get(new Integer(test.getAgentId()));
		        	if (agent != null) bestDirection = agent.direction;
		        }
	        }
		}
		return bestDirection;
	}

	/**
	 * Based on persistence the agent will continue this way with a probability
	 * @param persistence	- the persistence property
	 * @return				- the direction of this agent
	 */
	private int persistence(int persistence) {
		int direction = -1;
		// 50 means no preference, so the heading is random.
		if (persistence == 50) {
		    direction = random();
		} else {
			// A second roll at max(p, 100 - p) percent decides between a random heading and the
			// old one. The agent reverses whenever the first roll differs from its previous
			// outcome.
			boolean chance = chance(persistence);
			if (chance) {
				boolean c = chance(Math.max(persistence, 100-persistence));
		        if (!c) return random();
				if (persistenceFlip != chance) {
					persistenceFlip = chance;
	        		direction = 10 - this.direction;
				} else {
					direction = this.direction;
				}
			} else {
				boolean c = chance(Math.max(persistence, 100-persistence));
				if (!c) return random();
				if (persistenceFlip != chance) {
					persistenceFlip = chance;
					direction = 10 - this.direction;
				} else {
					direction = this.direction;
				}
			}
		}
		if (direction == -1) System.out.println("ERROR");
		return direction;
	}

	/**
	 * Find a random direction (1-9, skipping 5)
	 */
	protected int random() {
		// Maps 0-3 to 1-4 and 4-7 to 6-9, skipping 5.
		int direction = (int)(Math.random()*8);
	    if (direction < 4) direction++; else direction += 2;
	    return direction;
	}

	/**
	 * Translate a number (direction) to a point (around the current point)
	 */
	protected static Point neighbourPoint(int nr, Point point, boolean flat, GridElement[][] grid) {
	    switch (nr) {
	        case 1: return gridBounds(flat, grid, new Point(point.x-1, point.y-1));
	        case 2: return gridBounds(flat, grid, new Point(point.x, point.y-1));
	        case 3: return gridBounds(flat, grid, new Point(point.x+1, point.y-1));
	        case 4: return gridBounds(flat, grid, new Point(point.x-1, point.y));
	        // 5 is the agent's own cell, returned as a copy.
	        case 5: return new Point(point);
	        case 6: return gridBounds(flat, grid, new Point(point.x+1, point.y));
	        case 7: return gridBounds(flat, grid, new Point(point.x-1, point.y+1));
	        case 8: return gridBounds(flat, grid, new Point(point.x, point.y+1));
	        case 9: return gridBounds(flat, grid, new Point(point.x+1, point.y+1));
	        default:
	            System.out.println("ERROR "+nr);
	            return new Point(point.x, point.y);
	    }

	}
	
	/**
	 * Check if the point is outside the grid; if so clamp it to the border (flat)
	 * or wrap it around (torus)
	 */
	private static Point gridBounds(boolean flat, GridElement[][] grid, Point point) {
	    if (point != null) {
	        if (flat) {
	            if (point.x < 0) point.setLocation(0, point.y);
	            if (point.y < 0) point.setLocation(point.x, 0);
	            if (point.x >= grid.length) point.setLocation(grid.length-1, point.y);
	            if (point.y >= grid[0].length) point.setLocation(point.x, grid[0].length-1);
	        } else {
	            // Wrapping moves only one cell, which is enough because neighbours are one step
	            // away.
	            if (point.x < 0) point.setLocation(grid.length-1, point.y);
	            if (point.y < 0) point.setLocation(point.x, grid[0].length-1);
	            if (point.x >= grid.length) point.setLocation(0, point.y);
	            if (point.y >= grid[0].length) point.setLocation(point.x, 0);
	        }
	    }
	    return point;
	}

	/**
	 * Chance that this is true
	 * @param value				- the probability in percent
	 */
	protected boolean chance(int value) {
	    // Draws 0 to 100 inclusive, so the odds are (value + 1) / 101. A value of 0 still succeeds
	    // now and then, and 100 or more always succeeds.
	    if (((int)(Math.random()*101)) <= value) {
	        return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * Let this agent die
	 */
	public void die() {
		nextPosition = null;
	}

	/**
	 * Chance of probability
	 * @param value				- the probability that this is true
	 * @return					- if it succeeded or not
	 */
	protected boolean chance(double value) {
	    // The value here is a fraction from 0 to 1, not a percent.
	    if (Math.random() <= value) {
	        return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * Update the position of this agent and reset the next position for the next iteration
	 */
	public void updatePosition() {
		curPosition = nextPosition;
		nextPosition = null;
	}

	/**
	 * If this agent is dead
	 * @return					- true if dead
	 */
	public boolean isDead() {
		// updatePosition clears nextPosition, so this reads true until nextPosition is next
		// called.
		if (nextPosition == null) return true;
		return false;
	}
}
