/*
 * Implements IMotionDetector for one sensor by asking an IMotionDetectorProxy, built from the
 * simulator proxy, port and IP, for that sensor's motion value.
 */
package ws.impls;

import ws.interfaces.IMotionDetector;
import ws.proxies.IMotionDetectorProxy;

public class MotionSensorSimImpl implements IMotionDetector {

	IMotionDetectorProxy mySimulatorProxy;
	int mySensorId;

	public MotionSensorSimImpl(int sensorId, String simulatorProxy,
			String simulatorPort, String simulatorIp) {
		mySimulatorProxy = new IMotionDetectorProxy(
				simulatorProxy + ":" + simulatorPort + "/http://"
						+ simulatorIp);
		// This stored id is the one each getMotionValue call sends to the proxy.
		mySensorId = sensorId;
	}

	public int getMotionValue(int sensorId) {
		return mySimulatorProxy.getMotionValue(mySensorId);
	}
}
