package examples;

import com.eltavan.apt.DebuggingService;
import com.eltavan.apt.SerialPort;
import com.eltavan.debug.Debug;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Binds the debugger agent to a stand-in serial port and plays the host at the other end of the
 * line: sends each argument as a command (default "12a" and "g"), then has the program print and
 * hit a breakpoint, and prints every packet that comes back.
 * Usage: DebuggerExample [command...]
 */
public class DebuggerExample {
	private static final String[] CODES = {"", "HITBREAKPOINT", "IMAGE", "IMAGE_SIZE", "ISBREAKPOINT", "DEBUG"};

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			args = new String[] {"12a", "g"};
		}
		SerialPort port = new SerialPort();
		InputStream in = port.getOtherEnd().getInputStream();
		OutputStream out = port.getOtherEnd().getOutputStream();
		Debug.bindDebugger(port);

		for (int i = 0; i < args.length; i++) {
			System.out.println("> " + args[i]);
			out.write(args[i].getBytes());
			printPackets(in);
		}

		System.out.println("> Debug.print(\"hello host\")");
		Debug.print("hello host");
		printPackets(in);

		// 150 bytes of memory: some text, a frame flag and runs of zeros
		byte[] image = new byte[150];
		System.arraycopy("uVM image".getBytes(), 0, image, 0, 9);
		image[20] = 0x7E;
		image[21] = 1;
		image[100] = 2;
		DebuggingService.setImage(image);

		System.out.println("> hitBreakpoint(16)");
		Thread program = new Thread() {
			public void run() {
				Debug.theDebugger.hitBreakpoint(16);
			}
		};
		program.start();
		printPackets(in);
		System.out.println("paused: " + DebuggingService.isPaused());
		System.out.println("> r");
		out.write('r');
		program.join(2000);
		System.out.println("paused: " + DebuggingService.isPaused() + ", program " + (program.isAlive() ? "held" : "runs on"));
	}

	private static void printPackets(InputStream in) throws Exception {
		Vector packets = readPackets(in);
		for (int i = 0; i < packets.size(); i++) {
			printFrame((String) packets.elementAt(i));
		}
	}

	/**
	 * Waits until the line is quiet, then returns the frames that came, each with its code at
	 * index 2: 0x7D x stands for x ^ 0x20 when that is a flag or escape byte, else for that many
	 * zeros.
	 */
	public static Vector readPackets(InputStream in) throws Exception {
		Vector packets = new Vector();
		int quiet = 0;
		StringBuffer frame = null;
		while (quiet < 10) {
			if (in.available() == 0) {
				Thread.sleep(20);
				quiet++;
				continue;
			}
			quiet = 0;
			int b = in.read();
			if (b == 0x7E) {
				if (frame != null && frame.length() >= 3) {
					packets.addElement(frame.toString());
				}
				frame = new StringBuffer();
			} else if (b == 0x7D) {
				int v = in.read() ^ 0x20;
				if (v == 0x7E || v == 0x7D) {
					frame.append((char) v);
				} else {
					for (int i = 0; i < v; i++) {
						frame.append((char) 0);
					}
				}
			} else if (frame != null) {
				frame.append((char) b);
			}
		}
		return packets;
	}

	private static void printFrame(String frame) {
		int code = frame.charAt(2);
		String data = frame.substring(3);
		String name = code < CODES.length ? CODES[code] : String.valueOf(code);
		if (code == 2) {
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < data.length(); i++) {
				hex.append(Integer.toHexString(0x100 | data.charAt(i)).substring(1));
			}
			System.out.println("< " + name + " " + data.length() + " bytes " + hex);
		} else if (code == 3) {
			System.out.println("< " + name + " " + ((data.charAt(0) << 8) + data.charAt(1)));
		} else {
			System.out.println("< " + name + " " + data);
		}
	}
}
