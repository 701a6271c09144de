package ws.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.eltavan.web.services.gateway.RPCServer;

import ws.proxies.IGasSensorUvmProxy;
import ws.proxies.IMotionDetectorProxy;

public class GasSensorChainTest {

	@Test
	public void sensorProxiesReachTheSimulatorThroughTheirGateway() {
		RPCServer simulatorServer = new RPCServer("18103");
		simulatorServer.addWebService("10.1.1.1", new Simulator(new SensorMap()));
		simulatorServer.start();
		SensorMap sensors = new SensorMap();
		sensors.addSensor(new SensorServiceDescription(1, "127.0.0.1", "18104", "10.1.1.7", "IMotionSensor", "sim"));
		sensors.addSensor(new SensorServiceDescription(4, "127.0.0.1", "18104", "10.1.1.10", "IUvmSensor", "uvm"));
		RPCServer suite = new RPCServer("18104");
		for (int i = 0; i < 2; i++) {
			SensorServiceDescription sensor = (SensorServiceDescription) sensors.getGatewaySensors("127.0.0.1", "18104").get(i);
			suite.addWebService(sensor.getIpAddress(), sensor.createService("127.0.0.1", "18103", "10.1.1.1"));
		}
		suite.run();

		assertEquals(20, ((IMotionDetectorProxy) ((SensorServiceDescription) sensors.getSensors().get(0)).getProxy()).getMotionValue(0));
		// The poll loop's write-back: setSensorLevel reaches the simulator's table.
		IGasSensorUvmProxy uvm = (IGasSensorUvmProxy) ((SensorServiceDescription) sensors.getSensors().get(1)).getProxy();
		uvm.setSensorLevel(4, 77);
		assertEquals(77, uvm.getSensorValue(0));
	}
}
