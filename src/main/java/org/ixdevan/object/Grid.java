/*
 * Holds a board of GridElement cells plus a table of agents keyed by increasing integer ids, and
 * advances them one generation at a time. initGrid (or initGridOld) must run first, because it
 * creates both the cell array and the agent table that the add methods and nextGeneration use.
 * Each generation fades the trails on cells, asks every agent for its next position, then removes
 * dead agents, stamps a trail cell where each live agent is heading and commits the move. The
 * AgentProperties vector is indexed by an agent's group.
 */
package org.ixdevan.object;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Grid {

    /**
     * Indexed as grid[x][y], so grid.length is the width and grid[0].length the height; a cell
     * whose agent id is -1 is empty.
     */
    private GridElement[][] grid;
    public Vector agentProperties;
    /**
     * Maps Integer id to Agent; stays null until the first init, which clearGrid checks for.
     */
    private Hashtable agents;
    /**
     * Next id to hand out; ids are not reused within one init, so table keys stay unique.
     */
    private int agentCounter = 0;

    protected boolean flat;

    /**
     * Unlike initGrid, this does not call clearGrid and places only plain agents, ignoring the
     * predatorPrey flag.
     */
    public void initGridOld(int width, int height, Vector agentProperties) {
        this.agentProperties = agentProperties;

        agentCounter = 0;
        agents = new Hashtable();

        grid = new GridElement[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                grid[x][y] = new GridElement();
            }
        }

        boolean randColor = false;
        // With exactly one group every agent gets its own random colour; otherwise each group uses
        // its configured colour.
        if (agentProperties.size() == 1) {
            randColor = true;
        }

        for (int x = 0; x < agentProperties.size(); x++) {
            AgentProperties p = (AgentProperties) agentProperties.get(x);
            System.out.println(p.agentCount);
            for (int y = 0; y < p.agentCount; y++) {
                // Positions are drawn independently, so two agents can land on one cell; the later
                // one overwrites the cell but both stay in the table.
                int x1 = (int) (Math.random() * width);
                int y1 = (int) (Math.random() * height);
                if (randColor) {
                    Color col = new Color((int) (Math.random() * 255.0),
                            (int) (Math.random() * 255.0),
                            (int) (Math.random() * 255.0));
                    this.addAgent(x1, y1, col, x);
                } else {
                    this.addAgent(x1, y1, p.color, x);
                }
            }
        }
    }

    /**
     * Calls die on every agent before dropping them, so per-type counts kept by agents, as in
     * PredatorPreyAgent, are lowered.
     */
    public void clearGrid() {
        if (agents == null) {
            return;
        }
        Object[] allAgents = agents.values().toArray();
        for (int i = 0; i < allAgents.length; i++) {

            ((Agent) allAgents[i]).die();
        }
        agents.clear();
    }

    /**
     * The loop index x becomes each agent's group, tying the group to its index in the properties
     * vector.
     */
    public void initGrid(int width, int height, Vector agentProperties) {
        clearGrid();
        this.agentProperties = agentProperties;

        agentCounter = 0;
        agents = new Hashtable();

        grid = new GridElement[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                grid[x][y] = new GridElement();
            }
        }

        boolean randColor = false;
        if (agentProperties.size() == 1) {
            randColor = true;
        }

        for (int x = 0; x < agentProperties.size(); x++) {
            AgentProperties p = (AgentProperties) agentProperties.get(x);
            System.out.println(p.agentCount);
            for (int y = 0; y < p.agentCount; y++) {
                int x1 = (int) (Math.random() * width);
                int y1 = (int) (Math.random() * height);
                if (p.predatorPrey) {
                    this.addPPAgent(x1, y1, x);
                } else if (randColor) {
                    Color col = new Color((int) (Math.random() * 255.0),
                            (int) (Math.random() * 255.0),
                            (int) (Math.random() * 255.0));
                    this.addAgent(x1, y1, col, x);
                } else {
                    this.addAgent(x1, y1, p.color, x);
                }
            }
        }
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public GridElement[][] getGrid() {
        return grid;
    }

    public void addAgentRandomly(Color c, int group) {
        int x = (int) (Math.random() * grid.length);
        int y = (int) (Math.random() * grid[0].length);
        this.addAgent(x, y, c, group);
    }

    public Point getRandomPosition() {
        int x = (int) (Math.random() * grid.length);
        int y = (int) (Math.random() * grid[0].length);
        return new Point(x, y);
    }

    public void addAgent(int x, int y, Color c, int group) {
        // The new cell starts with trail count 0, so the next updateGrid empties it; the agent's
        // trail appears once nextGeneration stamps its move.
        grid[x][y] = new GridElement(agentCounter, group, c);
        agents.put(new Integer(agentCounter), new Agent(agentCounter, group, c, new Point(x, y), this));
        agentCounter++;
    }

    public void addPPAgent(int x, int y, int group) {
        int type;
        Color color;
        // About 80% of these agents become pink prey and 20% red predators.
        if (Math.random() < 0.8) {
            type = PredatorPreyAgent.TYPE_PREY;
            color = Color.PINK;
        } else {
            type = PredatorPreyAgent.TYPE_PREDATOR;
            color = Color.RED;
        }
        this.addPPAgent(x, y, color, group, type);
    }

    public void addPPAgent(int x, int y, Color color, int group, int type) {
        grid[x][y] = new GridElement(agentCounter, group, color);
        PredatorPreyAgent agent = new PredatorPreyAgent(agentCounter, group, color, new Point(x, y), this, type);
        agents.put(new Integer(agentCounter), agent);
        agentCounter++;
    }

    /**
     * Fades occupied cells: a cell stamped with trail length 3 reads 2 after one call, 1 after
     * two, and is emptied on the third. A failure on one cell is swallowed so the sweep continues.
     */
    protected void updateGrid() {
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid[x].length; y++) {
                GridElement e = grid[x][y];
                try {
                    if (e.getAgentId() != -1) {

                        int trailCount = e.getTrailCount();
                        if (trailCount > 1) {
                            e.setTrailCount(trailCount - 1);
                        } else if (trailCount <= 1) {
                            grid[x][y] = new GridElement();
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
    }

    public synchronized void nextGeneration() {
        updateGrid();

        // First pass only computes each agent's intended move; trail cells are stamped and moves
        // committed in the second pass.
        Enumeration en = agents.keys();

        while (en.hasMoreElements()) {
            Integer i = (Integer) en.nextElement();
            Agent a = (Agent) agents.get(i);
            AgentProperties p = (AgentProperties) agentProperties.get(a.group);
            a.nextPosition(flat, agents, grid, p);
        }


        en = agents.keys();

        while (en.hasMoreElements()) {
            Integer agentID = (Integer) en.nextElement();
            Agent a = (Agent) agents.get(agentID);
            // A dead agent leaves the table and the cell at its current position is emptied,
            // whatever trail was there.
            if (a.isDead()) {
                agents.remove(agentID);
                grid[a.curPosition.x][a.curPosition.y] = new GridElement();
                continue;
            }


            if (a.nextPosition != null) {
                AgentProperties p = (AgentProperties) agentProperties.get(a.group);
                boolean setElement = false;
                GridElement element = grid[a.nextPosition.x][a.nextPosition.y];
                // An empty cell is always taken; an occupied one only if its trail has faded below
                // this agent's group trail length. A cell stamped earlier in this pass still holds
                // its group's full length, so a later agent whose group has the same or a shorter
                // trail does not overwrite it.
                if (element.getAgentId() == -1) {
                    setElement = true;
                } else {

                    if (element.getTrailCount() < p.trailLength) {
                        setElement = true;
                    }
                }

                if (setElement) {
                    grid[a.nextPosition.x][a.nextPosition.y] = new GridElement(agentID.intValue(), a.group, a.color);
                    grid[a.nextPosition.x][a.nextPosition.y].setTrailCount(p.trailLength);
                }
            }
            a.updatePosition();
        }
    }
}
