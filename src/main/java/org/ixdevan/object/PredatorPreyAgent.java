/*
 * Predator-prey agent that keeps static population counts and one shared Q-value table per type,
 * so all predators learn into one table and all prey into another. Each generation nextPosition
 * builds a state from nearby agents and computes a reward, which can also kill this agent or spawn
 * a new one. Predators then pick a move through Q-learning in getBestAction, while prey use the
 * inherited Agent movement. Last, the agent may die at random with a chance that grows with its
 * type's density, and updatePosition stores this state and move for the next learning update.
 */
package org.ixdevan.object;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import learn.PredatorPreyAgentState;
import learn.QValueTable;

public class PredatorPreyAgent extends Agent {

    /**
     * These codes also feed hashCode, where 2*type-1 gives -1 for predators and 1 for prey.
     */
    public static final int TYPE_PREDATOR = 0;
    public static final int TYPE_PREY = 1;
    protected static final double MAX_REWARD = 100;
    protected static final double MAX_PENALTY = -100;
    protected static final double PENALTY = -1;
    protected static final double REWARD = 10;
    private static final double DECAY = .75;
    /**
     * Cells wanted per agent of each type; spawn and the die and spawn chances compare counts
     * against grid area divided by these.
     */
    private static final double PREDATOR_AREA = 16 * 16;
    private static final double PREY_AREA = 5 * 5;
    private double propertyValue = 0;
    protected boolean dead = false;
    protected int lastAction = 0;
    /**
     * Kept as a squared distance; the constructor always replaces this default with the per-type
     * value.
     */
    protected int viewDistance = 6 * 6;
    private static final int PREY_VIEW_DISTANCE = 4 * 4;
    private static final int PREDATOR_VIEW_DISTANCE = 4 * 4;
    private int agentType = TYPE_PREDATOR;
    private PredatorPreyAgentState currentState = null;
    private PredatorPreyAgentState previousState = null;
    /**
     * Static, so learned values outlive any single grid and are shared by every agent of one type.
     */
    protected static QValueTable preyTable = new QValueTable();
    protected static QValueTable predatorTable = new QValueTable();
    private QValueTable qTable;
    /**
     * Raised in the constructor and lowered once per agent in die; being static they span all
     * grids.
     */
    private static int nPreys = 0;
    private static int nPredators = 0;

    public PredatorPreyAgent(int id, int group, Color color, Point position, Grid grid, int type) {
        super(id, group, color, position, grid);
        agentType = type;
        if (agentType == TYPE_PREDATOR) {
            nPredators++;
            qTable = predatorTable;
            viewDistance = PREDATOR_VIEW_DISTANCE;
        } else {
            nPreys++;
            qTable = preyTable;
            viewDistance = PREY_VIEW_DISTANCE;
        }

    }

    public int getViewDistance() {
        return viewDistance;
    }

    /**
     * Saves this generation's state and direction so the next getBestAction can credit that move
     * with the reward observed then.
     */
    public void updatePosition() {
        super.updatePosition();
        previousState = currentState; //dit is dus altijd maar 1 state terug..
        lastAction = direction;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public void nextPosition(boolean flat, Hashtable agents, GridElement[][] grid, AgentProperties properties) {
        // Read before the dead check so the chance formulas use the current group property.
        propertyValue = properties.property;
        if (dead) {
            return;
        }

        if (this.curPosition == null) {
            this.curPosition = new Point(0, 0);
        }

        currentState = new PredatorPreyAgentState(this, agents, flat);
        Hashtable localAgents = currentState.getLocalAgents();
        Hashtable caughtPreys = currentState.getCaughtPreys();

        // For prey the reward is unused, but the call still runs for its side effects: deaths on
        // meeting a predator and spawns.
        double reward = determineReward(localAgents, caughtPreys, flat);
        if (agentType == TYPE_PREDATOR) {
            direction = getBestAction(properties, reward);
            nextPosition = neighbourPoint(direction, curPosition, flat, grid);
        } else {
            super.nextPosition(flat, agents, grid, properties);
        }

        // Runs after the move is chosen; an agent killed here keeps its next position and Grid
        // removes it in its second pass.
        checkOverPopulated();
    }

    private int getBestAction(AgentProperties properties, double reward) {
        int action;
        //Persistance behavior
        if (chance(properties.persistence) && previousState != null) {
            action = lastAction;
        } //Sociabbility Behavior
        else if (chance(properties.sociability) && previousState != null) {
            action = random();
        } //QValue behavior
        else {
            action = qTable.getMaxAction(currentState);
            if (action == QValueTable.ACTION_RANDOM || action == QValueTable.ACTION_NOT_FOUND) {
                action = random();
            }

        }

        // Credits the previous state and last action with the reward seen now; it runs after the
        // new action is chosen, so that choice uses values from before this update.
        if (previousState != null) {
            qTable.update(previousState, lastAction, reward, currentState);
        }


        return action;
    }

    public double determineReward(Hashtable agents, Hashtable caughtPreys, boolean flat) {

        double reward = 0;
        Enumeration en = agents.keys();

        switch (agentType) {
            case TYPE_PREDATOR:
                while (en.hasMoreElements() && !dead) {
                    Point location = (Point) en.nextElement();
                    // Squared length of the Point key taken as an offset; below 1 only for (0,0),
                    // two agents on one cell.
                    int distance = location.x * location.x + location.y * location.y;
                    Agent agent = (Agent) agents.get(location);

                    if (agent != this && !agent.isDead() && agent instanceof PredatorPreyAgent)
                            switch (((PredatorPreyAgent) agent).agentType) {
                        //Belonen waargenomen agenten
                        case TYPE_PREDATOR:
                            // A predator sharing a cell with another predator takes the full
                            // penalty and dies; if no predator is left it spawns a replacement,
                            // subject to spawn's density check.
                            if (distance < 1) {
                                reward += MAX_PENALTY;
                                this.die();
                                if (nPredators < 1) {
                                    this.spawn();
                                }
                            }
                            break;

                        case TYPE_PREY:
                            if (distance < 1) {
                                reward += MAX_REWARD;
                                if (chance(getSpawnChance())) {
                                    this.spawn();
                                }
                            }
                            break;
                    }
                }

                //prey
                en = caughtPreys.keys();
                while (en.hasMoreElements() && !dead) {
                    Point location = (Point) en.nextElement();
                    // Each caught prey adds a reward falling with Euclidean distance: offset (3,4)
                    // gives 100 / 5 = 20.
                    double distance = Math.sqrt(location.x * location.x + location.y * location.y);
                    reward += MAX_REWARD / distance;
                }

                // A predator that gains nothing this step gets the small penalty instead of zero.
                if (reward == 0) {
                    reward = PENALTY;
                }
                break;
            case TYPE_PREY:
                while (en.hasMoreElements() && !dead) {
                    Point location = (Point) en.nextElement();
                    int distance = location.x * location.x + location.y * location.y;
                    Agent agent = (Agent) agents.get(location);

                    if (agent != this && agent instanceof PredatorPreyAgent) //test op agent==this; dit komt nu wel voor!
                    {
                        switch (((PredatorPreyAgent) agent).agentType) {
                            //Belonen waargenomen agenten
                            case TYPE_PREDATOR:
                                if (distance < 1) {
                                    reward += MAX_PENALTY;
                                    this.die();
                                    // The dying prey spawns a replacement when two or fewer prey
                                    // remain.
                                    if (nPreys <= 2) {
                                        this.spawn();
                                    }
                                }
                                break;

                            case TYPE_PREY:
                                if (distance < 1) {
                                    reward += MAX_REWARD;
                                    if (chance(getSpawnChance())) {
                                        this.spawn();
                                    }
                                }
                                break;
                        }
                    }
                }
            break;
        }

        return reward;
    }

    /**
     * Counts drop only on the first call, so repeated die calls, for example from Grid.clearGrid
     * after a death, do not lower them twice.
     */
    public void die() {
        if (!dead) {
            switch (agentType) {
                case TYPE_PREDATOR:
                    nPredators--;
                    break;
                case TYPE_PREY:
                    nPreys--;
                    break;
            }
        }
        dead = true;
    }

    /**
     * Refuses to add an agent once its type is at the density limit. On a 100 by 100 grid, 10000 /
     * 39 is 256 in integer division, so a 40th predator may spawn, but 10000 / 40 is 250 and a
     * 41st is refused.
     */
    public void spawn() {
        int area = gridSize.width * gridSize.height;
        Color color = this.color;

        switch (agentType) {
            case TYPE_PREDATOR:
                if (nPredators > 0 && area / nPredators < PREDATOR_AREA) {
                    return;
                }

                break;
            case TYPE_PREY:
                if (nPreys > 1 && area / nPreys < PREY_AREA) {
                    return;
                }
                // New prey get a random colour with red kept below 75.
                color = new Color((int) (Math.random() * 75), (int) (Math.random() * 256), (int) (Math.random() * 256));
                break;
        }

        // Placement goes through the grid at a random cell; the new agent's constructor raises the
        // type count.
        Point newPoint = agentGrid.getRandomPosition();
        agentGrid.addPPAgent(newPoint.x, newPoint.y, color, group, agentType);
    }

    public boolean isDead() {
        return dead;
    }

    public void checkOverPopulated() {
        if (isDead()) {
            return;
        }

        if (chance(getDieChance())) {

            this.die();
        }
    }

    private double getDieChance() {
        int area = gridSize.height * gridSize.width;
        double dieChance;
        if (isDead()) {
            return 1;
        }
        dieChance = 1;
        double ratio = 0;
        switch (agentType) {
            case TYPE_PREDATOR:
                // Predator chance is 0.005 * (1 - 0.75^ratio), zero with one predator; on a
                // 10000-cell grid with 40 predators ratio is 39 * 256 / 10000 ≈ 1.0, giving about
                // 0.00125.
                ratio = (nPredators - 1) * PREDATOR_AREA / area;
                dieChance = .005 - .005 * Math.pow(DECAY, ratio);
                break;

            case TYPE_PREY:
                ratio = (nPreys - 2) * PREY_AREA / area;
                // The prey ceiling runs from 0.01 at property 0 down to 0.001 at property 100;
                // with exactly two prey the chance is 0.
                double factor = .001 + .009 * (100 - propertyValue) / 100;
                dieChance = factor - factor * Math.pow(DECAY, ratio);
                break;
        }
        return dieChance;
    }

    private double getSpawnChance() {
        int area = gridSize.height * gridSize.width;
        double spawnChance;
        if (isDead()) {
            return 0;
        }
        spawnChance = 1;
        double ratio = 0;
        switch (agentType) {
            case TYPE_PREDATOR:
                ratio = (nPredators - 1) * PREDATOR_AREA / area;
                // Squaring the ratio makes spawning fall off faster as density rises; a lone
                // predator spawns with chance 0.2.
                ratio *= ratio;
                spawnChance = .2 * Math.pow(DECAY, ratio);
                break;

            case TYPE_PREY:
                ratio = (nPreys - 2) * PREY_AREA / area;
                ratio *= ratio;
                // Scales with the group property, so property 0 stops prey spawning through this
                // path.
                spawnChance = .2 * propertyValue / 100 * Math.pow(DECAY, ratio);
                break;
        }
        return spawnChance;
    }

    /**
     * Ignores id and position: any two agents of the same group and type are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof PredatorPreyAgent) {
            PredatorPreyAgent a = (PredatorPreyAgent) o;
            if (a.group == group && a.agentType == this.agentType) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Matches equals: predators hash to -group, prey to group.
        return group * (agentType * 2 - 1);
    }

    public int getAgentType() {
        return agentType;
    }
}
