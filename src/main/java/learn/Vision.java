package learn;

import java.awt.Point;

/**
 * One sighting: what type was seen, where, and at which time step.
 */
public class Vision {
	public Point location;
	public String type;
	public int time;

	public Vision(String type, Point location, int time) {
		this.location = location;
		this.time = time;
		this.type = type;
	}
}
