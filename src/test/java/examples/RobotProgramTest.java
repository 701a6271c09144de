package examples;

import static org.junit.Assert.*;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;
import com.eltavan.visij.VBBVisij;

import org.junit.Test;

public class RobotProgramTest {
	@Test(timeout = 10000)
	public void programDrivesLoopsThreeTimesAndStopsAtFinish() {
		ADCReader.setLevel(0, 800);
		long t = System.currentTimeMillis();
		new RobotProgram().run();
		// three loops, each with a half second delay
		assertTrue(System.currentTimeMillis() - t >= 1500);
		assertFalse(VBBVisij.running);
		// speed 80 scaled around the servo mid 127
		assertEquals(228, MultiServoController.getPosition(0));
		assertEquals(228, MultiServoController.getPosition(1));
		assertFalse(MultiServoController.isRunning());
	}
}
