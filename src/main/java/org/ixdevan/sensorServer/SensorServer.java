package org.ixdevan.sensorServer;

import org.ixdevan.control.SensorReader;

/**
 * Hands the readings of the sensors that SensorReader serves to the grid GUI's pollers. Given
 * true it starts the sensor servers at once, else on the first reading.
 */
public class SensorServer {

	private SensorReader reader;

	public SensorServer(boolean startNow) {
		if (startNow) reader = new SensorReader();
	}

	public int getSensorData(int sensor) {
		return getReader().getSensorValue(sensor);
	}

	private synchronized SensorReader getReader() {
		if (reader == null) reader = new SensorReader();
		return reader;
	}
}
