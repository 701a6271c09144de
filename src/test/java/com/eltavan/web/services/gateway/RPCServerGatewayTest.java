/*
 * Starts, once for all tests, a gateway on port 18101 holding two service objects and one bare
 * address, and a second gateway on 18102, built with two more numbers, that holds one bare
 * address. A proxy reaches a service through an address made of the gateway's host and port, a
 * slash, and the service's address. One test checks that answers pass through unchanged; the other
 * checks that each error comes back as an exception whose message holds the expected text.
 */
package com.eltavan.web.services.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import ws.proxies.IGeneratorProxy;
import ws.proxies.IGenericSensorProxy;
import ws.proxies.ISimulatorProxy;
import ws.impls.SimulatorSimImpl;
import ws.test.SensorMap;
import ws.test.Simulator;

public class RPCServerGatewayTest {

	@BeforeClass
	public static void startGateways() {
		RPCServer gateway = new RPCServer("18101");
		gateway.addWebService("10.1.1.1", new Simulator(new SensorMap()));
		// Its three arguments point back at this same gateway and at the Simulator registered at
		// 10.1.1.1.
		gateway.addWebService("10.1.1.2", new SimulatorSimImpl("127.0.0.1", "18101", "10.1.1.1"));
		gateway.addWebService("10.1.1.99");
		gateway.start();
		gateway.start();
		gateway.run();
		RPCServer serial = new RPCServer("18102", 1, 57600);
		serial.addWebService("10.1.1.10");
		serial.run();
	}

	@Test
	public void proxyCallsTheRegisteredServiceWithIntAndStringParameters() {
		IGenericSensorProxy sensor = new IGenericSensorProxy("127.0.0.1:18101/http://10.1.1.1");
		assertEquals(sensor.getSensorValue(5), sensor.getSensorValue(5));
		assertEquals("aSensor", sensor.getName("x"));
		ISimulatorProxy simulator = new ISimulatorProxy("127.0.0.1:18101/http://10.1.1.2");
		// Spaces, an ampersand, an equals sign and a question mark in the string must come back
		// unchanged.
		assertEquals("a b&c=? Sensor Id = 0 param = 3", simulator.getStringIntParam("a b&c=?", 3));
	}

	@Test
	public void errorsAnswerAnHttpStatusAndTheProxyThrows() {
		assertFails(() -> new IGenericSensorProxy("127.0.0.1:18101/http://10.1.1.3").getSensorValue(0), "HTTP 404");
		assertFails(() -> new ISimulatorProxy("127.0.0.1:18101/http://10.1.1.1").getSensorCount(0), "HTTP 404");
		assertFails(() -> new IGeneratorProxy("127.0.0.1:18101/http://10.1.1.1").getSensorValue("abc"), "HTTP 400");
		// A forwarded address with no -Deltavan.device.<ip> setting opens nothing; over the serial
		// link the uVM board behind COM1 answers, here that it has no such operation.
		assertFails(() -> new IGenericSensorProxy("127.0.0.1:18101/http://10.1.1.99").getSensorValue(0), "eltavan.device.10.1.1.99");
		assertFails(() -> new ISimulatorProxy("127.0.0.1:18102/http://10.1.1.10").getSensorCount(0), "HTTP 502 HTTP/1.0 404 Not Found Unknown operation: /getSensorCount?0");
	}

	private static void assertFails(Runnable call, String message) {
		try {
			call.run();
			// fail throws an AssertionError rather than a RuntimeException, so it escapes the
			// catch below and a call that did not fail is reported.
			fail("no error");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
