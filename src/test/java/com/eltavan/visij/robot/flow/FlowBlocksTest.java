/*
 * Drives each flow block by hand: fireEvent hands it a VisijEvent, service lets it check its
 * condition, and the pipe mapped at slot 0 or 1 records where the event left. For branches, slot 1
 * is taken when the condition holds and slot 0 when it does not. For the loops, slot 0 repeats and
 * slot 1 exits. ADC levels and pin inputs are set through static calls and stay set across the
 * statements that follow, so the order of those calls decides each outcome.
 */
package com.eltavan.visij.robot.flow;

import static org.junit.Assert.*;

import com.eltavan.apt.ADCReader;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.jobot.AnalogSensorController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The flow blocks' rules: branches and waits on sensor levels and pins, delays, loops,
 * calibration and subroutines. Sensor 0 is an AnalogSensorController on ADC channel 0, where a
 * raw 512 scales to 50.
 */
public class FlowBlocksTest {
	/**
	 * loopPipe and outPipe add to these lists, so their sizes count events out of slot 0 and slot
	 * 1.
	 */
	private List<VisijEvent> loop = new ArrayList<>();
	private List<VisijEvent> out = new ArrayList<>();
	private EventFiredPipe loopPipe = loop::add;
	private EventFiredPipe outPipe = out::add;

	@Before
	public void setUp() {
		// Before each test the highlighter is set to a lambda that does nothing, and sensor 0 is
		// created before any block reads it.
		VisijElement.highlighter = element -> {};
		new AnalogSensorController((byte) 0, 0);
	}

	/**
	 * Builds an event with no source and the given frame variables.
	 */
	private VisijEvent event(int... frame) {
		return new VisijEvent(null, frame);
	}

	@Test
	public void branchesFollowSensorLevelVariablesAndPins() {
		BranchIfDarkerThan darker = new BranchIfDarkerThan(0, 50);
		darker.mapPipes(new Object[] {loopPipe, outPipe});
		ADCReader.setLevel(0, 256);
		// 256 scales to 25, below 50, so the event takes slot 1, but only once service runs.
		darker.fireEvent(event());
		assertTrue(out.isEmpty());
		darker.service();
		assertEquals(1, out.size());
		// 512 scales to exactly 50, which is not darker than 50, so it loops.
		ADCReader.setLevel(0, 512);
		darker.fireEvent(event());
		darker.service();
		assertEquals(1, loop.size());

		// -1 compares with frame variable 0
		BranchIfLighterThan lighter = new BranchIfLighterThan(0, -1);
		lighter.mapPipes(new Object[] {loopPipe, outPipe});
		// The sensor still reads 50 against frame variable 0 at 40, so lighter holds and out grows
		// to 2.
		lighter.fireEvent(event(40));
		lighter.service();
		assertEquals(2, out.size());

		BranchIfButtonDown down = new BranchIfButtonDown((byte) 3);
		BranchIfButtonUp up = new BranchIfButtonUp((byte) 3);
		down.mapPipes(new Object[] {loopPipe, outPipe});
		up.mapPipes(new Object[] {loopPipe, outPipe});
		// With pin 3 high, the down branch exits and the up branch loops, giving loop 2 and out 3.
		PinIO.setInput(3, true);
		down.fireEvent(event());
		down.service();
		up.fireEvent(event());
		up.service();
		assertEquals(2, loop.size());
		assertEquals(3, out.size());
	}

	@Test
	public void waitsHoldTheEventUntilLevelOrPin() {
		WaitForLight light = new WaitForLight(0, 50);
		light.mapPipes(new Object[] {outPipe});
		// 50 is not lighter than 50, so the event is held. At 600 the first service releases it,
		// and the second service adds nothing.
		ADCReader.setLevel(0, 512);
		light.fireEvent(event());
		light.service();
		assertTrue(out.isEmpty());
		ADCReader.setLevel(0, 600);
		light.service();
		light.service();
		assertEquals(1, out.size());

		WaitForDark dark = new WaitForDark(0, 50);
		dark.mapPipes(new Object[] {outPipe});
		dark.fireEvent(event());
		dark.service();
		// The level is still 600 at the first service, so the event is held. At 400 it is
		// released.
		ADCReader.setLevel(0, 400);
		dark.service();
		assertEquals(2, out.size());

		WaitForButtonPressed pressed = new WaitForButtonPressed((byte) 4);
		pressed.mapPipes(new Object[] {outPipe});
		// A low pin holds the event and a high pin releases it.
		PinIO.setInput(4, false);
		pressed.fireEvent(event());
		pressed.service();
		assertEquals(2, out.size());
		PinIO.setInput(4, true);
		pressed.service();
		assertEquals(3, out.size());
	}

	@Test
	public void waitWhileChangingReleasesWhenTheChangeSlowsOrPassesTheBound() throws Exception {
		// Rises of 50 and 50 keep the block waiting, and the rise of 5 releases it. The sleeps put
		// time between samples.
		ADCReader.setLevel(0, 500);
		WaitWhileIncreasing up = new WaitWhileIncreasing(0, 20, 10, 700);
		up.mapPipes(new Object[] {outPipe});
		up.fireEvent(event());
		up.service();
		int[] rising = {550, 600, 605};
		for (int i = 0; i < rising.length; i++) {
			assertTrue(out.isEmpty());
			ADCReader.setLevel(0, rising[i]);
			Thread.sleep(30);
			up.service();
		}
		assertEquals(1, out.size());

		WaitWhileDecreasing down = new WaitWhileDecreasing(0, 20, 10, 300);
		down.mapPipes(new Object[] {outPipe});
		down.fireEvent(event());
		down.service();
		ADCReader.setLevel(0, 400);
		Thread.sleep(30);
		// Starting from 605, a drop to 400 still holds the event, but 290 releases it even though
		// that drop is smaller than the first, because it passes 300.
		down.service();
		assertEquals(1, out.size());
		ADCReader.setLevel(0, 290);
		Thread.sleep(30);
		down.service();
		assertEquals(2, out.size());
	}

	@Test
	public void timeDelayFiresOnceAfterFixedOrFramePeriod() throws Exception {
		List<Long> times = new ArrayList<>();
		EventFiredPipe timed = source -> times.add(System.currentTimeMillis());
		// The fixed delay is 100 ms. The framed one reads 0 seconds from variable 1 and 250 ms
		// from variable 2.
		TimeDelay fixed = new TimeDelay(0, 100, 0);
		fixed.mapPipes(new Object[] {timed});
		// -2: seconds in frame variable 1, milliseconds in 2
		TimeDelay framed = new TimeDelay(0, 0, -2);
		framed.mapPipes(new Object[] {timed});
		long t = System.currentTimeMillis();
		fixed.fireEvent(event());
		framed.fireEvent(event(0, 0, 250));
		Thread.sleep(50);
		// Nothing has fired at 50 ms. By 500 ms both have fired, each no earlier than its period
		// after t.
		assertTrue(times.isEmpty());
		Thread.sleep(450);
		assertEquals(2, times.size());
		assertTrue(times.get(0) - t >= 100);
		assertTrue(times.get(1) - t >= 250);

		// -1: each event's own seconds and milliseconds in frame variables 0 and 1
		TimeDelay first = new TimeDelay(0, 0, -1);
		first.mapPipes(new Object[] {timed});
		first.fireEvent(event(0, 20));
		Thread.sleep(200);
		assertEquals(3, times.size());
		// 600 ms has not passed at 200 ms but has by 900 ms, so each event uses its own period.
		first.fireEvent(event(0, 600));
		Thread.sleep(200);
		assertEquals(3, times.size());
		Thread.sleep(700);
		assertEquals(4, times.size());
	}

	@Test
	public void loopsCountAndTime() throws Exception {
		LoopCounter counter = new LoopCounter(3);
		counter.mapPipes(new Object[] {loopPipe, outPipe});
		for (int i = 0; i < 4; i++)
			counter.fireEvent(event());
		// With a count of 3, the first three events loop and the fourth exits.
		assertEquals(3, loop.size());
		assertEquals(1, out.size());

		LoopTimer timer = new LoopTimer(100);
		timer.mapPipes(new Object[] {loopPipe, outPipe});
		timer.fireEvent(event());
		timer.service();
		Thread.sleep(120);
		timer.fireEvent(event());
		timer.service();
		// An event within 100 ms loops, taking loop to 4. After 120 ms it exits, taking out to 2.
		assertEquals(4, loop.size());
		assertEquals(2, out.size());
	}

	@Test
	public void calibrateStoresTheSensorPlusOffset() {
		Calibrate calibrate = new Calibrate(0, -2, 5);
		calibrate.mapPipes(new Object[] {outPipe});
		ADCReader.setLevel(0, 512);
		calibrate.fireEvent(event(1, 2));
		// 512 scales to 50, plus the offset of 5 gives 55, stored in frame variable 1 as picked by
		// -2.
		assertEquals(55, out.get(0).frameVariables[1]);
	}

	/**
	 * A subroutine holding its event in a Merge until serviced, then leaving through its exit.
	 */
	static class HeldSubroutine extends Subroutine {
		public void mapConnections(VisijElement next) {
			// beginElement is assigned inside the array, so the subroutine's entry is the Merge
			// and next is the element after it.
			VisijElement[] visijElements = new VisijElement[] {beginElement = new Merge(), next};
			initialise("\2\1\2", "\1\1", visijElements);
		}
	}

	@Test
	public void bridgePushesTheSubroutineFrameAndTheExitPopsIt() {
		List<int[]> frames = new ArrayList<>();
		HeldSubroutine sub = new HeldSubroutine();
		sub.mapPipes(new Object[] {(EventFiredPipe) source -> frames.add(source.frameVariables)});
		// constant 7, then the caller's variable 0
		Bridge bridge = new Bridge(new int[] {7, 0}, new int[] {0, -1});
		bridge.mapPipes(new Object[] {sub});
		VisijEvent e = event(42);
		bridge.fireEvent(e);
		// Firing swaps in the subroutine frame, built from the literal 7 and the caller's 42.
		assertArrayEquals(new int[] {7, 42}, e.frameVariables);
		assertTrue(frames.isEmpty());
		sub.service();
		// The Merge holds the event until service, and on exit the caller's frame of [42] is back.
		assertArrayEquals(new int[] {42}, frames.get(0));

		SubroutineTemplate template = new SubroutineTemplate();
		template.mapPipes(new Object[] {(EventFiredPipe) source -> frames.add(source.frameVariables)});
		bridge.mapPipes(new Object[] {template});
		bridge.fireEvent(event(43));
		// Through the template the caller's frame of [43] comes back without any service.
		assertArrayEquals(new int[] {43}, frames.get(1));
	}
}
