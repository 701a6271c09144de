/*
 * Simulated sensor that forwards each call as an HTTP GET through an IGenericSensorProxy addressed
 * to the simulator.
 */
package ws.impls;

import ws.interfaces.IGenericSensor;
import ws.proxies.IGenericSensorProxy;

/**
 * A simulated sensor: forwards each call to the simulator service for the id given to the
 * constructor.
 */
public class GenericSensorSimImpl implements IGenericSensor {

	IGenericSensorProxy mySimulatorProxy;
	int mySensorId;

	public GenericSensorSimImpl(int sensorId, String simulatorProxy,
			String simulatorPort, String simulatorIp) {
		mySimulatorProxy = new IGenericSensorProxy(
				simulatorProxy + ":" + simulatorPort + "/http://"
						+ simulatorIp);
		mySensorId = sensorId;
	}

	public int getSensorValue(int sensorId) {
		// The sensorId argument is ignored; the id given to the constructor is sent.
		return mySimulatorProxy.getSensorValue(mySensorId);
	}

	public int setSensorValue(int sensorId, String subSensor, String measure, String value) {
		return mySimulatorProxy.setSensorValue(mySensorId, subSensor, measure, value);
	}

	public String getName(String aName) {
		return mySimulatorProxy.getName(aName);
	}
}
