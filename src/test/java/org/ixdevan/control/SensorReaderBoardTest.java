package org.ixdevan.control;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uvmboard.UvmBoard;

public class SensorReaderBoardTest {

	@Test
	public void readingsComeFromTheBoardThroughTheForwardingGateways() throws Exception {
		UvmBoard.main(new String[] {"18110"});
		System.setProperty("eltavan.device.10.1.1.10", "127.0.0.1:18110");
		SensorReader reader = new SensorReader();
		for (int i = 0; i < SensorReader.NUMBER_OF_SENSORS; i++) {
			int value = reader.getSensorValue(i);
			assertTrue(String.valueOf(value), value >= 0 && value <= 1023);
		}
	}
}
