package com.eltavan.ide;

import static org.junit.Assert.*;

import com.eltavan.dev.uvmc.ClientPackagingTest;
import com.eltavan.dev.uvmp.uVMCommProtocol;
import com.eltavan.ide.pluginAPI.StatusListener;
import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The device steps the IDE runs through DeviceSession, against the uVM board behind the COM
 * ports: the session commands on COM2, the link's error paths on COM3.
 */
public class DeviceSessionLinkTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** records what the session reports */
	static class Listener implements StatusListener
	{
		LinkedBlockingQueue results = new LinkedBlockingQueue();
		StringBuffer status = new StringBuffer();
		ByteArrayOutputStream stdIn = new ByteArrayOutputStream(), console = new ByteArrayOutputStream(), browser = new ByteArrayOutputStream();
		Object rmi;

		public void operationComplete(boolean result) { results.add(Boolean.valueOf(result)); }
		public void connectionStatus(int flag, String text) { status.append(flag + " " + text + "\n"); }
		public void programmingStatus(int flag, String text, int current, int max) { status.append(flag + " " + text + "\n"); }
		public void compileStatus(int flag, String text, int utilisation) { }
		public PrintStream getStdIn() { return new PrintStream(stdIn, true); }
		public PrintStream getConsole() { return new PrintStream(console, true); }
		public PrintStream getHttpBrowser() { return new PrintStream(browser, true); }
		public void rmiReturnValue(Object ret) { rmi = ret; }

		boolean next() throws Exception
		{
			return ((Boolean) results.poll(30, TimeUnit.SECONDS)).booleanValue();
		}
	}

	private static String[] port(int com, String gateway)
	{
		return new String[] {"/b19200", "/c" + com, "/f16", "/i127.0.0.1", "/w" + gateway};
	}

	private DeviceSession start(Listener listener, String device, boolean verify)
	{
		DeviceSession session = new DeviceSession(listener, device, verify);
		session.setDaemon(true);
		session.start();
		return session;
	}

	/** an image as the packager answers it: 20 packets carrying the bytes 0..239 */
	private String image() throws Exception
	{
		File file = tmp.newFile("test.uvm");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {1, 1});
		out.write("uVM-877A\n".getBytes());
		out.write(new byte[] {0, 20});
		for (int i = 0; i < 240; i++)
			out.write(i);
		out.close();
		return file.getPath();
	}

	@Test
	public void connectBootProgramRunAndTalkToTheDevice() throws Exception
	{
		Listener l = new Listener();
		DeviceSession session = start(l, "877", true);
		String gateway = ClientPackagingTest.freePort();

		// the upload sent while the device boots runs once it has booted; each reports once
		session.doCommand(DeviceSession.COMMAND_CONNECT_BOOT, port(2, gateway));
		session.doCommand(DeviceSession.COMMAND_PROGRAM, new String[] {image()});
		assertTrue(l.status.toString(), l.next());
		assertTrue(l.status.toString().contains("4 Bootmode OK!\n"));
		assertTrue(l.next());
		session.doCommand(DeviceSession.COMMAND_RUN, null);
		assertTrue(l.next());
		session.doCommand(DeviceSession.COMMAND_STDOUT, new String[] {"hello"});
		assertTrue(l.next());
		session.doCommand(DeviceSession.COMMAND_HTTP, new String[] {"http://127.0.0.1/getSensorValue?3"});
		assertTrue(l.next());
		session.doCommand(DeviceSession.COMMAND_RMI, new String[] {"getInteger", "(II)"}, new Object[] {Integer.valueOf(4), Integer.valueOf(5)});
		assertTrue(l.next());
		assertEquals("11", HttpGetClientProtocol.get("http://127.0.0.1:" + gateway + "/http://127.0.0.1//getInteger?5&6"));
		session.doCommand(DeviceSession.COMMAND_DISCONNECT, null);
		assertTrue(l.next());
		// a new connection ends the old session and its gateway, and serves the port again
		session.doCommand(DeviceSession.COMMAND_CONNECT, port(2, gateway));
		assertTrue(l.next());
		assertEquals("7", HttpGetClientProtocol.get("http://127.0.0.1:" + gateway + "/http://127.0.0.1//getInteger?3&4"));

		assertEquals("uVM 877 running 20 packets\r\nhello", l.stdIn.toString());
		int reading = Integer.parseInt(l.browser.toString());
		assertTrue(reading >= 0 && reading <= 1023);
		assertEquals(Integer.valueOf(9), l.rmi);
		String opened = "COM2 opened at 19200 baud\nGateway for 127.0.0.1 on port " + gateway + "\n";
		assertEquals(opened + opened, l.console.toString());
	}

	@Test
	public void commandsWithoutASessionFailForEveryCaller() throws Exception
	{
		Listener l = new Listener();
		DeviceSession session = start(l, "877", true);
		int[] commands = {DeviceSession.COMMAND_HARDBOOT, DeviceSession.COMMAND_SOFTBOOT, DeviceSession.COMMAND_PROGRAM, DeviceSession.COMMAND_RUN,
			DeviceSession.COMMAND_STDOUT, DeviceSession.COMMAND_HTTP, DeviceSession.COMMAND_RMI, DeviceSession.COMMAND_DISCONNECT};
		// each caller sends its command 20 times, all at once
		for (int i = 0; i < commands.length; i++)
		{
			int command = commands[i];
			new Thread(() -> { for (int j = 0; j < 20; j++) session.doCommand(command, new String[] {"x", "x"}); }).start();
		}
		for (int i = 0; i < commands.length * 20; i++)
			assertFalse(l.next());
	}

	@Test
	public void linkErrorsAreReported() throws Exception
	{
		Listener l = new Listener();
		DeviceSession session = start(l, "18F452", true);

		// the running device refuses bootloader packets: each is retried, the tenth failure ends
		// the upload
		session.doCommand(DeviceSession.COMMAND_CONNECT, port(3, ""));
		assertTrue(l.next());
		session.doCommand(DeviceSession.COMMAND_PROGRAM, new String[] {image()});
		assertFalse(l.next());
		assertTrue(l.status.toString(), l.status.toString().endsWith("4 Error uploading to device: java.lang.Exception: Retry Timeout Error programming device\n"));

		// a port is opened by one session at a time
		Listener other = new Listener();
		start(other, "877", false).doCommand(DeviceSession.COMMAND_CONNECT, port(3, ""));
		assertFalse(other.next());
		assertTrue(other.console.toString().contains("COM3 already in use"));

		// with verification on, the device must be the configured one
		session.doCommand(DeviceSession.COMMAND_HARDBOOT, null);
		assertFalse(l.next());
		assertTrue(l.status.toString().endsWith("3 java.lang.Exception: Device mismatch\n"));

		// the bootloader does not answer web requests
		session.doCommand(DeviceSession.COMMAND_RMI, new String[] {"getInteger", "(II)"}, new Object[] {Integer.valueOf(4), Integer.valueOf(5)});
		assertTrue(l.next());
		assertNull(l.rmi);
		assertTrue(l.console.toString().endsWith("No answer from the device to GET /getInteger?4&5\n"));
		session.doCommand(DeviceSession.COMMAND_RMI, new String[] {"getInteger", "(II)"}, new Object[] {Integer.valueOf(4), "x"});
		assertTrue(l.next());
		assertTrue(l.console.toString().endsWith("Web method getInteger(II) called with (I?)\n"));
		session.doCommand(DeviceSession.COMMAND_DISCONNECT, null);
		assertTrue(l.next());
	}

	@Test
	public void aReplyWithOutputBehindItInOneReadEndsOnlyItsHandshake() throws Exception
	{
		Enumeration ports = CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier com;
		do com = (CommPortIdentifier) ports.nextElement(); while (!com.getName().equals("COM3"));
		SerialPort port = (SerialPort) com.open("test", 2000);
		OutputStream device = com.getLineOutputStream();
		// the device answers what is sent with NO and goes on printing, all in one write
		uVMCommProtocol protocol = new uVMCommProtocol(port.getInputStream(), new OutputStream() {
			public void write(int b) throws IOException { device.write("NOuVM 877".getBytes()); }
		}, null);
		port.addEventListener(protocol);
		port.notifyOnDataAvailable(true);
		try
		{
			// each handshake ends with its own reply, not with what followed the one before
			for (int i = 0; i < 2; i++)
				assertEquals(uVMCommProtocol.RESPONSE_FAIL, protocol.waitFor(new byte[1], "OK", "NO", 5000));
		}
		finally
		{
			port.close();
		}
	}
}
