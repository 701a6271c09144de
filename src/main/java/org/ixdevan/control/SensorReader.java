/*
 * Connects to a fixed set of sensors over RPC and reads their current values. The constructor
 * registers one sensor description per configured port behind the proxy address, then sets up an
 * RPC server per port. getSensorValue later reads through the proxy each description provides. The
 * static main instead starts a simulator service together with local sensor suites on three ports.
 */
package org.ixdevan.control;

import com.eltavan.web.services.gateway.RPCServer;

import java.util.Enumeration;
import java.util.Vector;

import ws.proxies.IGasSensorUvmProxy;
import ws.proxies.IGenericSensorProxy;
import ws.proxies.IMotionDetectorProxy;
import ws.test.SensorMap;
import ws.test.SensorServiceDescription;
import ws.test.Simulator;

public class SensorReader {

	public static final String SENSOR_PROXY_IP = "127.0.0.1";
	public static final String SIMULATOR_PORT = "81";
	public static final String SIMULATOR_IP = "10.1.1.1";
	public static final String SIMULATOR_INTPORT = "90";
	public static final String SIMULATOR_DEV_IP = "10.1.1.1";
	public static final String REAL_SENSOR_IP = "10.1.1.10";
	public static final int NUMBER_OF_SENSORS = 8;
	/**
	 * Only the first NUMBER_OF_SENSORS entries are read, and sensor i uses entry i as its port.
	 */
	public static final int[] SENSOR_PORTS = new int[]{12345,12346,12347,12348,12349,12350,12351,12352,12353,12354};
	
	protected SensorMap sensors = new SensorMap();
	
	protected RPCServer simulatorServer;
	
	public SensorReader() {
		for(int iSensor = 0; iSensor < NUMBER_OF_SENSORS; iSensor++) {
			sensors.addSensor(new SensorServiceDescription(iSensor,SENSOR_PROXY_IP,
				""+SENSOR_PORTS[iSensor],REAL_SENSOR_IP,"IMotionSensor","uvm"));
		}
		boolean simSensors = false;
		if(simSensors) {
			RPCServer sourceServer = new RPCServer(SIMULATOR_PORT);
			Simulator sim = new Simulator(sensors);
			sourceServer.addWebService(SIMULATOR_IP, sim);
		
			for(int iSensor = 0; iSensor < NUMBER_OF_SENSORS; iSensor++) {
				createLocalMachineSensorSuite(sensors,""+SENSOR_PORTS[iSensor]);
			}
			sourceServer.start();
			sim.start();
		} else 	addRealEltavanRPCServer(sensors);
	}

	/**
	 * Reads channel 0 from the sensor's proxy, chosen by its interface type; a proxy of none of
	 * the three types gives 0.
	 */
	public int getSensorValue(int sensor) {
		Object sensorProxy = ((SensorServiceDescription)sensors.getSensors().get(sensor)).getProxy();
		if(sensorProxy instanceof IGenericSensorProxy) {
			return ((IGenericSensorProxy)sensorProxy).getSensorValue(0);
		} else if(sensorProxy instanceof IMotionDetectorProxy) {
			return ((IMotionDetectorProxy)sensorProxy).getMotionValue(0);
		} else if(sensorProxy instanceof IGasSensorUvmProxy) {
			return ((IGasSensorUvmProxy)sensorProxy).getSensorValue(0);
		}
		return 0;
	}	
	
	/**
	 * Adds, for each port, an RPC server with a web service for each sensor
	 * connected to that port.
	 * @param sensorMap the list containing the collection of sensors
	 */
	private static void addRealEltavanRPCServer(SensorMap sensorMap) {
		for(int iPort = 0; iPort < NUMBER_OF_SENSORS; iPort++) {
			// Sensors are fetched by proxy host and port, so each server is built for that port's
			// sensors only.
			Vector sensors = sensorMap.getGatewaySensors(SENSOR_PROXY_IP,""+SENSOR_PORTS[iPort]);
			RPCServer realUVMServer = new RPCServer(""+SENSOR_PORTS[iPort]);
			
			Enumeration e = sensors.elements();
			while (e.hasMoreElements()) {
				 e.nextElement();
				 realUVMServer.addWebService(REAL_SENSOR_IP);
				 realUVMServer.start();
			 }
		
			realUVMServer.start();
		}
	}
	
	
	
	
	/**
	 * Starts RPCServer for all sensors that are connected to a single COM port.
	 * @param sensorMap the list with the sensor descriptions of the sensors
	 */
	private static void createLocalMachineSensorSuite(SensorMap sensorMap,String port) {
		RPCServer uvmServer = new RPCServer(port,1,57600);
		
		Vector sensors =
			sensorMap.getGatewaySensors(SENSOR_PROXY_IP,port);
		Enumeration e = sensors.elements();
		while (e.hasMoreElements()) {
			 SensorServiceDescription ssd = (SensorServiceDescription) e.nextElement();
			 // Each sensor is published under its own address, with a service created to reach the
			 // simulator.
			 uvmServer.addWebService(ssd.getIpAddress(),
					 ssd.createService(SENSOR_PROXY_IP,SIMULATOR_PORT,SIMULATOR_IP));
		}
		
		uvmServer.run();
	}
	
	
	/**
	 * Standalone entry that builds a simulator service and three local sensor suites; the suites
	 * are created before the simulator server and simulator are started.
	 */
	public static void main(String[] args) {
		System.out.println("Starting GasSensor sample interface 2.0");
	
		
		
		
		SensorMap sensors = new SensorMap();
		
		
		RPCServer simulatorServer = new RPCServer(SIMULATOR_PORT);
		Simulator sim = new Simulator(sensors);
		simulatorServer.addWebService(SIMULATOR_IP, sim);
		
		 
		createLocalMachineSensorSuite(sensors,"83");
		createLocalMachineSensorSuite(sensors,"84");
		createLocalMachineSensorSuite(sensors,"102");
		simulatorServer.start();
		sim.start();
		
	}
}
