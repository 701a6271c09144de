package ws.test;

import com.eltavan.web.services.gateway.RPCServer;

import java.util.Enumeration;
import java.util.Vector;

public class GasSensorProject
{
   // Global constants
   public static final String SIMULATOR_PROXY_IP  = "127.0.0.1";
   /**
    * Ports and addresses are kept as Strings because RPCServer and the sensor descriptions take
    * them in that form.
    */
   public static final String SIMULATOR_PORT      = "81";
   public static final String SIMULATOR_IP        = "10.1.1.1";
   public static final String SIMULATOR_INTPORT   = "90";
   public static final String SIMULATOR_DEV_IP    = "10.1.1.1";

   private static void addRealEltavanRPCServer(SensorMap sensors)
   {
      // Create a real eltavan rpc server that forwards all requests
      // to the attached Real UVM processor board.
      RPCServer realUVMServer = new RPCServer("101",1, 57600);

      // Tell this server to forward all calls to the real
      // Eltavan board at the following IP address.
      realUVMServer.addWebService("10.1.1.10");

      realUVMServer.start();
   }

   private static void createLocalMachineSensorSuite(SensorMap sensorMap, String port)
   {
     // Create the Gateway Sensor interface server.
     RPCServer sensorSuitePort = new RPCServer(port);

     // Create sensor web services and add them to the port.
     Vector     sensors =  sensorMap.getGatewaySensors(SIMULATOR_PROXY_IP, port);
     Enumeration e = sensors.elements();
     
     while (e.hasMoreElements())
     {
        SensorServiceDescription sensor = (SensorServiceDescription)e.nextElement();
        // Each sensor returned for this gateway port gets its own service, registered under its
        // device address.
        sensorSuitePort.addWebService( sensor.getIpAddress(), sensor.createService(SIMULATOR_PROXY_IP, SIMULATOR_PORT, SIMULATOR_DEV_IP));
     } 

     sensorSuitePort.run();
   }

   /**
    * Main method
    */
   public static void main(String[] args)
   {
      System.out.println("Starting GasSensor sample interface 2.0");

      // Create the simulator web service.
      RPCServer simulatorServer = new RPCServer(SIMULATOR_PORT);
      // This instance gets an empty map and is never started, so it only answers requests. The
      // Simulator built from the filled map below does the polling.
      Simulator sensorValueGenerator = new Simulator( new SensorMap() );
      simulatorServer.addWebService(SIMULATOR_IP, sensorValueGenerator);

      // Entry fields: id, gateway address, gateway port, device address, interface name, service
      // type.
      SensorMap sensors = new SensorMap();

      // Server/Sensor table.
      sensors.addSensor(new SensorServiceDescription(1, "127.0.0.1", "83", "10.1.1.7", "IMotionSensor", "sim")); // Motion simulator
      sensors.addSensor(new SensorServiceDescription(2, "127.0.0.1", "83", "10.1.1.8", "IGasSensor",   "sim")); // Simulated Gas sensor
      sensors.addSensor(new SensorServiceDescription(3, "127.0.0.1", "84", "10.1.1.8", "IGasSensor",   "sim")); // Simulated Gas sensor
      sensors.addSensor(new SensorServiceDescription(4, "127.0.0.1", "102", "10.1.1.10", "IUvmSensor", "uvm")); // Uvm gas sensor access simulator.

      
      
      Simulator sim = new Simulator(sensors);
      createLocalMachineSensorSuite(sensors, "83");
      createLocalMachineSensorSuite(sensors, "84");
      
      
      // Add the UVM as a normal Eltavan object.
      createLocalMachineSensorSuite(sensors, "102");
      
      simulatorServer.start();
      // Polling starts last, after every gateway suite has been set up.
      sim.start();
   }
}
