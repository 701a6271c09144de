package com.eltavan.visij.robot.platform;

import static org.junit.Assert.*;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The wheel profiles of the three platform drivers, as the stand-in servos and motors receive
 * them.
 */
public class DriverProfilesTest {
	private static int servo(int i) {
		return MultiServoController.getPosition(i);
	}

	@Test
	public void jobotMainPrintsItsControlProfile() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			com.eltavan.visij.robot.platform.jobot.RoboDriverController.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = buf.toString().trim().split("\\R");
		assertEquals(20, lines.length);
		assertEquals("[-100]116,38,38", lines[0]);
		assertEquals("[0]116,116,77", lines[10]);
	}

	@Test
	public void jobotScalesWheelsAndSteeringOntoTheServoRange() {
		DriveControl jobot = new com.eltavan.visij.robot.platform.jobot.RoboDriverController("");
		jobot.drive(DriveControl.GEAR_FORWARD, 100, 25);
		assertArrayEquals(new int[] {190, 254, 190}, new int[] {servo(0), servo(1), servo(2)});
		jobot.drive(DriveControl.GEAR_REVERSE, 100, 25);
		assertArrayEquals(new int[] {63, 0, 63}, new int[] {servo(0), servo(1), servo(2)});
		jobot.drive(DriveControl.GEAR_NEUTRAL, 0, 0);
		assertFalse(MultiServoController.isRunning());
	}

	@Test
	public void jobotJuniorSlowsThenReversesTheInnerWheel() {
		DriveControl junior = new com.eltavan.visij.robot.platform.jobotJnr.RoboDriverController("");
		junior.drive(DriveControl.GEAR_FORWARD, 100, 33);
		assertArrayEquals(new int[] {50, 100}, new int[] {servo(0), servo(1)});
		junior.drive(DriveControl.GEAR_FORWARD, 100, -100);
		assertArrayEquals(new int[] {100, -100}, new int[] {servo(0), servo(1)});
		junior.drive(DriveControl.GEAR_REVERSE, 60, 0);
		assertArrayEquals(new int[] {-60, -60}, new int[] {servo(0), servo(1)});
		assertTrue(MultiServoController.isRunning());
	}

	@Test
	public void rcxDividesMotorPowerDownToSevenSteps() {
		DriveControl rcx = new com.eltavan.visij.robot.platform.legoRCX.RoboDriverController("");
		rcx.drive(DriveControl.GEAR_FORWARD, 100, 0);
		assertArrayEquals(new int[] {7, 7}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
		rcx.drive(DriveControl.GEAR_REVERSE, 70, 0);
		assertArrayEquals(new int[] {-5, -5}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
		rcx.drive(DriveControl.GEAR_NEUTRAL, 0, 0);
		assertFalse(MultiDCMotorController.isRunning());
	}
}
