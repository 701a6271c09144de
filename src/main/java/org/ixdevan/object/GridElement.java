package org.ixdevan.object;

import java.awt.Color;

/**
 * One grid cell. Agent id -1, group -1 and white mark an empty cell; trailCount counts down the
 * generations a trail remains.
 */
public class GridElement {

    private int agentId;
    private int trailCount;
    private Color color;
    public int group;

    /**
     * Starts with trail count 0, so the cell empties on the next decay unless a count is set.
     */
    public GridElement(int agentId, int group, Color color) {
        this(agentId, group, color, 0);
    }

    public GridElement() {
        this(-1, -1, Color.WHITE, 0);
    }

    public GridElement(int agentId, int group, Color color, int trailCount) {
        this.agentId = agentId;
        this.color = color;
        this.group = group;
        this.trailCount = trailCount;
    }

    /**
     * Returns the agentId.
     * @return int
     */
    public int getAgentId() {
        return agentId;
    }

    /**
     * Returns the color.
     * @return Color
     */
    public Color getColor() {
        return color;
    }

    /**
     * Returns the trailCount.
     * @return int
     */
    public int getTrailCount() {
        return trailCount;
    }

    /**
     * Sets the agentId.
     * @param id The agentId to set
     */
    public void setAgentId(int id) {
        this.agentId = id;
    }

    /**
     * Sets the color.
     * @param color The color to set
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Sets the trailCount.
     * @param count The trailCount to set
     */
    public void setTrailCount(int count) {
        this.trailCount = count;
    }
}
