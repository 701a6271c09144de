/*
 * Implements ISimulator by passing sensor queries and resume calls straight to an ISimulatorProxy
 * whose address is composed once at construction. The getName and getStringIntParam methods are
 * answered locally without contacting the proxy.
 */
package ws.impls;

import ws.interfaces.ISimulator;
import ws.proxies.ISimulatorProxy;

public class SimulatorSimImpl implements ISimulator {

	ISimulatorProxy mySimulatorProxy;
	
		
	public SimulatorSimImpl(String simulatorProxy,
			String simulatorPort, String simulatorIp) {
		mySimulatorProxy = new ISimulatorProxy(simulatorProxy + ":" + simulatorPort + "/http://"
				+ simulatorIp);
	}

	public int resumeSimulator(int param) {
		return mySimulatorProxy.resumeSimulator(param);
	}
	
	public int getSensorCount(int param) {
	    return mySimulatorProxy.getSensorCount(param);
	}
	
	public String getSensorName(int param) {
	    return mySimulatorProxy.getSensorName(param);
	}
	
	public String getSensorGatewayIp(int param) {
        return mySimulatorProxy.getSensorGatewayIp(param);
    }

    public String getSensorGatewayPort(int param) {
        return mySimulatorProxy.getSensorGatewayPort(param);
    }
	
	public String getSensorDeviceIp(int param) {
        return mySimulatorProxy.getSensorDeviceIp(param);
    }
	
	public String getSensorType(int param) {
        return mySimulatorProxy.getSensorType(param);
    }
	
	public String getSensorServiceType(int param) {
        return mySimulatorProxy.getSensorServiceType(param);
    }

	/**
	 * Returns an empty string without any proxy call.
	 */
	@Override
	public String getName(String param) {
		return "";
	}

	/**
	 * Built locally with the id fixed at 0; for example name "temp" and param 3 give "temp Sensor
	 * Id = 0 param = 3".
	 */
	@Override
	public String getStringIntParam(String name, int param) {
		return name + " Sensor Id = " + 0 + " param = " + param;
	}
}
