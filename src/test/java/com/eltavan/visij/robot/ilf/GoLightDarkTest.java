package com.eltavan.visij.robot.ilf;

import static org.junit.Assert.*;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.jobot.AnalogSensorController;
import com.eltavan.visij.robot.platform.jobotJnr.RoboDriverController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * GoDark and GoLight seek while the sensor is on the wrong side of the level and release the
 * event once it passes it.
 */
public class GoLightDarkTest {
	@Test
	public void seekUntilTheLevelIsPassed() {
		VisijElement.highlighter = element -> {};
		new RoboDriverController("");
		new AnalogSensorController((byte) 1, 1);
		List<VisijEvent> out = new ArrayList<>();
		EventFiredPipe outPipe = out::add;

		GoDark dark = new GoDark(1, 30);
		dark.mapPipes(new Object[] {outPipe});
		ADCReader.setLevel(1, 512);
		dark.fireEvent(new VisijEvent(null, new int[0]));
		dark.service();
		assertTrue(out.isEmpty());
		// the search starts with a spin: wheels -100 and 100 scaled onto the servos
		assertEquals(2, MultiServoController.getPosition(0));
		assertEquals(252, MultiServoController.getPosition(1));
		ADCReader.setLevel(1, 256);
		dark.service();
		assertEquals(1, out.size());

		GoLight light = new GoLight(1, 30);
		light.mapPipes(new Object[] {outPipe});
		light.fireEvent(new VisijEvent(null, new int[0]));
		light.service();
		assertEquals(1, out.size());
		ADCReader.setLevel(1, 512);
		light.service();
		assertEquals(2, out.size());
	}
}
