/*
 * Checks that Led10 sends a 10-bit LED value as exactly two bytes on its transmit pin, read back
 * through a software UART on pin 10, and that its config XML names IntDataPipe as the interface it
 * takes.
 */
package com.eltavan.visij.proxy.roboBrix;

import static org.junit.Assert.*;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.io.SoftUARTInputStream;

import org.junit.Test;

public class Led10Test {
	@Test
	public void ledsGoOutAsTwoBytesOnTheTransmitPinOnce() throws Exception {
		Led10 led = new Led10((byte) 10, (byte) 11);
		SoftUARTInputStream line = new SoftUARTInputStream(PeripheralFactoryImpl.factory, (byte) 10, 416, 50);
		led.pipeInt(null, 0x3FF);
		led.service();
		// After two services the line holds two bytes and then nothing, so the value goes out once
		// rather than on every service.
		led.service();
		assertEquals(0x1F, line.read());
		assertEquals(0x3F, line.read());
		assertEquals(-1, line.read());
	}

	@Test
	public void configNamesThePipeItTakes() {
		assertTrue(new Led10().getConfigXML().contains("<INTERFACE>" + com.eltavan.visij.pipe.IntDataPipe.class.getName() + "</INTERFACE>"));
	}
}
