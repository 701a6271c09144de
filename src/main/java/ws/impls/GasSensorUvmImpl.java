/*
 * Forwards gas sensor reads, writes and state changes to a remote simulator through one proxy made
 * in the constructor, and every method delegates to that proxy.
 */
package ws.impls;

import ws.interfaces.IGasSensorUvm;
import ws.proxies.IGasSensorUvmProxy;

public class GasSensorUvmImpl implements IGasSensorUvm {

	IGasSensorUvmProxy mySimulatorProxy;
	int mySensorId;

	public GasSensorUvmImpl(int sensorId, String simulatorProxy,
			String simulatorPort, String simulatorIp) {
		mySimulatorProxy = new IGasSensorUvmProxy(
				simulatorProxy + ":" + simulatorPort + "/http://"
						+ simulatorIp);
		mySensorId = sensorId;
	}

	/**
	 * Only sensorId reaches the proxy, and subSensor and measure are not sent.
	 */
	public int getSensorValue(int sensorId, String subSensor, String measure) {
		System.out.println("Getting sensor " + sensorId);
		return mySimulatorProxy.getSensorValue(sensorId);
	}
	
	/**
	 * This queries the id fixed at construction, and the sensorId argument is not sent.
	 */
	public int getSensorValue(int sensorId) {
	    return mySimulatorProxy.getSensorValue(mySensorId);
	}
	
	public void setSensorLevel(int sensorId, int value) {
		mySimulatorProxy.setSensorLevel(sensorId, value);
	}
	
	public int getState() {
	    return mySimulatorProxy.getState();
	}
	
	public void setState(int param) {
	    mySimulatorProxy.setState(param);
	}
		
	
}
