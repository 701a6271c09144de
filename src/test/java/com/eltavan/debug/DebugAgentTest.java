/*
 * Exercises the debugger agent bound to a SerialPort whose far end the test holds: bytes written
 * to the far end's output stream reach the agent as commands, and the agent's replies are read
 * back from the far end's input stream. bind runs before each test and binds Debug to a new port,
 * so no test reads another's leftover bytes. packets turns each frame from
 * DebuggerExample.readPackets into a "code:data" string, which the tests compare.
 */
package com.eltavan.debug;

import static org.junit.Assert.*;

import com.eltavan.apt.DebuggingService;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import examples.DebuggerExample;

import org.junit.Before;
import org.junit.Test;

/**
 * The debugger agent on a stand-in serial port, with the test at the host's end of the line.
 */
public class DebugAgentTest {
	private InputStream in;
	private OutputStream out;

	@Before
	public void bind() {
		SerialPort port = new SerialPort();
		in = port.getOtherEnd().getInputStream();
		out = port.getOtherEnd().getOutputStream();
		Debug.bindDebugger(port);
	}

	/**
	 * The packets that came before the line went quiet, each as "code:data" with escapes and zero
	 * runs undone.
	 */
	private List<String> packets() throws Exception {
		List<String> got = new ArrayList<>();
		for (Object frame : DebuggerExample.readPackets(in))
			got.add((int) ((String) frame).charAt(2) + ":" + ((String) frame).substring(3));
		return got;
	}

	@Test
	public void commandsSetClearAndListBreakpoints() throws Exception {
		out.write("12a40ag".getBytes());
		// The listing answer carries each breakpoint one higher than it was sent, 12 as 13 and 40
		// as 41, and ends with 65535.
		assertEquals(List.of("4:13", "4:41", "4:65535"), packets());
		out.write("40dg".getBytes());
		// 40d clears only the breakpoint set at 40, so the next listing drops 41 and keeps 13.
		assertEquals(List.of("4:13", "4:65535"), packets());
		out.write("12dp".getBytes());
		// The reply is drained first, so isPaused is checked only after the agent has answered.
		packets();
		assertTrue(DebuggingService.isPaused());
	}

	@Test
	public void printSendsAnEscapedDebugPacket() throws Exception {
		// The agent escapes '~' and '}' on the line; packets undoes the escapes, so the payload
		// comes back unchanged.
		Debug.print("a~b}");
		assertEquals(List.of("5:a~b}"), packets());
	}

	@Test
	public void breakpointStreamsTheImageAndHoldsUntilRun() throws Exception {
		// Seventy bytes go out as a length packet (high byte 0, low byte 70) and then two 64-byte
		// chunks; byte 69 lands at position 5 of the second chunk (69 - 64), and the chunk is
		// filled with zeros after it.
		byte[] image = new byte[70];
		image[0] = 0x7E;
		image[1] = 5;
		image[69] = 9;
		DebuggingService.setImage(image);
		// hitBreakpoint blocks until a run command, so it needs its own thread while this one
		// reads the packets.
		Thread program = new Thread(() -> Debug.theDebugger.hitBreakpoint(16));
		program.start();
		List<String> got = packets();
		assertEquals("1:13", got.get(0));
		assertEquals("3:\0" + (char) 70, got.get(1));
		assertEquals("2:~\5" + "\0".repeat(62), got.get(2));
		assertEquals("2:\0\0\0\0\0\t" + "\0".repeat(58), got.get(3));
		assertTrue(program.isAlive());
		out.write('r');
		// The timed join keeps a stuck agent from hanging the test; the isAlive check then fails
		// instead.
		program.join(2000);
		assertFalse(program.isAlive());
		assertFalse(DebuggingService.isPaused());
	}

	@Test
	public void aDroppedLineEndsTheCommandLoop() throws Exception {
		// Both read and available throw, so the command loop sees the line drop on its first
		// attempt to read.
		Debug debug = new Debug(new SerialPort() {
			public InputStream getInputStream() {
				return new InputStream() {
					public int read() throws IOException { throw new IOException("line dropped"); }
					public int available() throws IOException { throw new IOException("line dropped"); }
				};
			}
		});
		// The test passes only if the IOException ends serialEvent within two seconds; the daemon
		// flag keeps a loop that never ends from holding the JVM open.
		Thread event = new Thread(() -> debug.serialEvent(new SerialPortEvent(SerialPortEvent.DATA_AVAILABLE)));
		event.setDaemon(true);
		event.start();
		event.join(2000);
		assertFalse(event.isAlive());
	}
}
