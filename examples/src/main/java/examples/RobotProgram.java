package examples;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;
import com.eltavan.visij.VBBVisij;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.control.RoboDriver;
import com.eltavan.visij.robot.flow.Finish;
import com.eltavan.visij.robot.flow.LoopCounter;
import com.eltavan.visij.robot.flow.Start;
import com.eltavan.visij.robot.flow.TimeDelay;
import com.eltavan.visij.robot.flow.WaitForLight;
import com.eltavan.visij.robot.platform.jobotJnr.JobotJnrBaseController;

import org.openVBB.interfaces.IHighlighter;

/**
 * A block program for the jobot junior: three times drive ahead, wait half a second and wait for
 * light on sensor 0, then put the drive into neutral and finish. run() does the device runtime's
 * part: maps the pipes, starts the blocks, bootstraps Start and services the serviced blocks until
 * Finish stops the program. The highlighter prints each block as it runs, with the servos.
 * main plays the room: sensor 0 reads dark until the light comes on after the given time.
 * Usage: RobotProgram [milliseconds until light]
 */
public class RobotProgram extends UVMRunnable {
	/**
	 * Runs as VBBVisij.initialisePortMap reads them: a length, then the 1-based owner and the
	 * 1-based blocks its pipes go to.
	 */
	private static final String pipeMap = "\2\1\3" + "\2\3\4" + "\2\4\5" + "\2\5\6" + "\3\6\3\7" + "\2\7\10";
	private static final String servicesMap = "\1\5";

	private long myStartTime;

	public void run() {
		Start start;
		VisijElement[] visijElements = new VisijElement[] {
			start = new Start(),
			new JobotJnrBaseController(),
			new RoboDriver(0, 80, 0),
			new TimeDelay(0, 500, 0),
			new WaitForLight(0, 50),
			new LoopCounter(3),
			new RoboDriver(1, 0, 0),
			new Finish()
		};
		VBBVisij.initialisePortMap(visijElements, pipeMap);
		VisijElement[] servicedElements = VBBVisij.getServices(visijElements, servicesMap);

		myStartTime = System.currentTimeMillis();
		VisijElement.highlighter = new IHighlighter() {
			public void highlight(Object element) {
				String name = element.getClass().getName();
				System.out.println((System.currentTimeMillis() - myStartTime) + " ms " + name.substring(name.lastIndexOf('.') + 1)
						+ " (servos " + MultiServoController.getPosition(0) + "," + MultiServoController.getPosition(1)
						+ (MultiServoController.isRunning() ? " on)" : " off)"));
			}
		};

		VBBVisij.running = true;
		start.bootstrap(new int[0]);
		while (VBBVisij.running) {
			for (int i = 0; i < servicedElements.length; i++) {
				servicedElements[i].service();
			}
			Thread.yield();
		}
		System.out.println((System.currentTimeMillis() - myStartTime) + " ms finished (servos "
				+ (MultiServoController.isRunning() ? "on)" : "off)"));
	}

	public static void main(String[] args) throws Exception {
		final long lightAfter = args.length > 0 ? Long.parseLong(args[0]) : 1000;
		ADCReader.setLevel(0, 100);
		Thread room = new Thread() {
			public void run() {
				try {
					Thread.sleep(lightAfter);
				} catch (InterruptedException e) {
				}
				System.out.println("light on: sensor 0 reads 800");
				ADCReader.setLevel(0, 800);
			}
		};
		room.setDaemon(true);
		room.start();
		new RobotProgram().run();
	}
}
