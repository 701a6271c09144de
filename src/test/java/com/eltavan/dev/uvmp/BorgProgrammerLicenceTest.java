/*
 * Starts the AssimilatorService HTTP server on a port the system picks, once for the whole class,
 * and points the assimilator.address property at it. BorgProgrammer and AssimilatorProxy are then
 * checked against that server. stopService stops the server and clears the property, so later
 * tests do not find the address.
 */
package com.eltavan.dev.uvmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import assimilator.AssimilatorService;
import com.eltavan.dev.uvmp.assimilatorService.AssimilatorProxy;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BorgProgrammer against the licence service stand-in over loopback, through the real stub.
 */
public class BorgProgrammerLicenceTest {
	private static HttpServer myServer;

	@BeforeClass
	public static void startService() throws Exception {
		myServer = AssimilatorService.start(0);
		// The stub takes its address from this property, so it has to be set before any test
		// creates a proxy.
		System.setProperty("assimilator.address", "http://127.0.0.1:" + myServer.getAddress().getPort() + "/Assimilator/Assimilator.asmx");
	}

	@AfterClass
	public static void stopService() {
		myServer.stop(0);
		System.clearProperty("assimilator.address");
	}

	@Test
	public void certificateIsInspectedAndRefusedWithoutOpeningAPort() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The certificate ABC123 is refused, and the output must contain no "COM", which shows
			// the programmer stopped before opening a serial port.
			new BorgProgrammer(1, 115200, "ABC123").run();
		} finally {
			System.setOut(console);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("Inspecting certificate : ABC123"));
		assertTrue(text, text.contains("Certificate ABC123: not valid"));
		assertTrue(text, text.contains("Verifying certificate...Failed"));
		assertTrue(text, text.contains("Error creating session: Invalid certificate"));
		assertFalse(text, text.contains("COM"));
	}

	@Test
	public void echoesRoundTripThroughTheStub() {
		AssimilatorProxy proxy = new AssimilatorProxy();
		// '<' and '&' check that the text survives XML escaping; 0, -128 and 127 cover both ends
		// of the signed byte range.
		assertEquals("a<b & c", proxy.echoString("a<b & c"));
		assertArrayEquals(new byte[] { 0, -128, 127 }, proxy.echoBytes(new byte[] { 0, -128, 127 }));
	}
}
