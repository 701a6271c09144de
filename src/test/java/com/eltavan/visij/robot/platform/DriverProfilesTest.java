/*
 * Checks the wheel values each platform driver sends. The jobot and junior drivers set positions
 * on MultiServoController, and the RCX driver sets power on MultiDCMotorController. The values are
 * read back through those classes' static getters straight after each drive call, since the
 * getters show only the latest values. The junior base test swaps PeripheralFactoryImpl.factory
 * for one that records PWM frequencies only while the base is built, and restores it in finally.
 */
package com.eltavan.visij.robot.platform;

import static org.junit.Assert.*;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerListener;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.robot.control.RoboDriverSeat;
import com.eltavan.visij.robot.platform.jobotJnr.JobotJnrBaseController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The wheel profiles of the three platform drivers, as the stand-in servos and motors receive
 * them.
 */
public class DriverProfilesTest {
	/**
	 * Reads the last position set on a servo channel.
	 */
	private static int servo(int i) {
		return MultiServoController.getPosition(i);
	}

	@Test
	public void jobotMainPrintsItsControlProfile() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is redirected so the profile main prints can be read, and restored in
		// finally.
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
		// Forward 100 with steer 25 gives 190, 254 and 190, and reverse gives 63, 0 and 63.
		assertArrayEquals(new int[] {190, 254, 190}, new int[] {servo(0), servo(1), servo(2)});
		jobot.drive(DriveControl.GEAR_REVERSE, 100, 25);
		assertArrayEquals(new int[] {63, 0, 63}, new int[] {servo(0), servo(1), servo(2)});
		jobot.drive(DriveControl.GEAR_NEUTRAL, 0, 0);
		// Neutral leaves the servo controller stopped.
		assertFalse(MultiServoController.isRunning());
	}

	@Test
	public void jobotJuniorSlowsThenReversesTheInnerWheel() {
		DriveControl junior = new com.eltavan.visij.robot.platform.jobotJnr.RoboDriverController("");
		// wheel 50, 100 and -100 scale to 190, 252 and 2 around the servo mid 127
		junior.drive(DriveControl.GEAR_FORWARD, 100, 33);
		assertArrayEquals(new int[] {190, 252}, new int[] {servo(0), servo(1)});
		junior.drive(DriveControl.GEAR_FORWARD, 100, -100);
		// Full steer of -100 sends one wheel full ahead at 252 and the other full back at 2.
		assertArrayEquals(new int[] {252, 2}, new int[] {servo(0), servo(1)});
		junior.drive(DriveControl.GEAR_REVERSE, 60, 0);
		assertArrayEquals(new int[] {51, 51}, new int[] {servo(0), servo(1)});
		// Unlike neutral, reverse keeps the servos running.
		assertTrue(MultiServoController.isRunning());
	}

	@Test
	public void jobotJuniorBaseScalesWheelsAndPlaysQueuedNotesInOrder() {
		final List<Integer> played = new ArrayList<>();
		PeripheralFactoryImpl devices = PeripheralFactoryImpl.factory;
		// The replacement factory records every frequency set on a PWM it creates.
		PeripheralFactoryImpl.factory = new PeripheralFactoryImpl() {
			public PWM createPWM(int pin, int frequency) {
				return new PWM() {
					public void setFrequency(int f) {
						played.add(f);
					}
				};
			}
		};
		JobotJnrBaseController junior;
		try {
			junior = new JobotJnrBaseController();
		} finally {
			PeripheralFactoryImpl.factory = devices;
		}
		junior.drive(DriveControl.GEAR_FORWARD, 50, 0);
		// Forward 50 with no steer gives 190 on both servos.
		assertArrayEquals(new int[] {190, 190}, new int[] {servo(0), servo(1)});

		RobotBase.player.playNote(262, 0);
		RobotBase.player.playNote(294, 0);
		RobotBase.player.playNote(330, 0);
		// two ends of a note period
		((TimerListener) RobotBase.player).Timer(null);
		((TimerListener) RobotBase.player).Timer(null);
		// The three notes come out in the order they were queued.
		assertEquals(Arrays.asList(262, 294, 330), played);
	}

	@Test
	public void rcxDividesMotorPowerDownToSevenSteps() {
		DriveControl rcx = new com.eltavan.visij.robot.platform.legoRCX.RoboDriverController("");
		rcx.drive(DriveControl.GEAR_FORWARD, 100, 0);
		// Power 100 maps to 7 steps, and reverse 70 maps to -5.
		assertArrayEquals(new int[] {7, 7}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
		rcx.drive(DriveControl.GEAR_REVERSE, 70, 0);
		assertArrayEquals(new int[] {-5, -5}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
		// full steering spins: one wheel ahead, the other back
		rcx.drive(DriveControl.GEAR_FORWARD, 100, 100);
		assertArrayEquals(new int[] {-7, 7}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
		rcx.drive(DriveControl.GEAR_NEUTRAL, 0, 0);
		// Neutral leaves the motor controller stopped.
		assertFalse(MultiDCMotorController.isRunning());
	}

	@Test
	public void seatInReverseGearDrivesBackwards() {
		// An RCX driver is built before the seat fires, and the seat's reverse 70 gives the same
		// -5 on both motors as a direct drive call.
		VisijElement.highlighter = element -> {};
		new com.eltavan.visij.robot.platform.legoRCX.RoboDriverController("");
		new RoboDriverSeat(DriveControl.GEAR_REVERSE, 70, 0).fireEvent(new VisijEvent(null, new int[0]));
		assertArrayEquals(new int[] {-5, -5}, new int[] {MultiDCMotorController.getPower(0), MultiDCMotorController.getPower(1)});
	}
}
