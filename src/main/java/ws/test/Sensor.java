/*
 * Holds one sensor's id and its gateway and device addressing, and turns that into either a
 * manager-side proxy or a hub-side service. The proxy methods fill sensorProxy for a caller that
 * reaches the sensor remotely. createService picks a simulated implementation from serviceType and
 * type, and createLocalSensor registers the result on an RPCServer, keeping it in service. The
 * static createSensorInterface registers the simulator service itself, independent of any Sensor
 * instance.
 */
package ws.test;

import com.eltavan.web.services.gateway.RPCServer;

import ws.impls.GenericSensorSimImpl;
import ws.impls.SimulatorSimImpl;
import ws.proxies.IGasSensorUvmProxy;
import ws.proxies.IGenericSensorProxy;

public class Sensor
{
	 private int sensorID;
	 /**
	  * Every constructor sets this to "Sensor"; the interface name given to the six-argument
	  * constructor goes to interfaceType instead.
	  */
	 public String  type;
	 private String  name;
	 public  String gatewayIp;   // Ip address of gateway device
	 public  String gatewayPort; // Ip port of the gateway
	 public  String deviceIp;    // Ip address to find the sensor
	 public  String interfaceType; // The remote proxy implementation type
	 public  String serviceType;  // Extra parameter to determine how to create the service

   /**
    * Filled by createSensorProxy or createSensorUvmProxy; each call replaces the previous proxy.
    */
   public  Object sensorProxy;
   public Object service; // A present local service if any

   /**
    * The same simulator addressing as GasSensorProject; createLocalSensor and
    * createSensorInterface pass these values to the services they build.
    */
   public static final String SIMULATOR_PROXY_IP  = "127.0.0.1";
   public static final String SIMULATOR_PORT      = "81";
   public static final String SIMULATOR_IP        = "10.1.1.1";
   public static final String SIMULATOR_INTPORT   = "90";
   public static final String SIMULATOR_DEV_IP    = "10.1.1.1";

   public Sensor()
   {
		 this.sensorID     = 0;
		 this.type         = "Sensor";
     this.gatewayIp    = "";
     this.deviceIp     = "";
     this.gatewayPort  = "";
     this.serviceType  = "sim";

     sensorProxy = null;
     service = null;
   };

   /**
    * Sensor Construction by Id only (no gateway)
    *
   **/
   public Sensor(int ID)
   {
		 this.sensorID     = ID;
		 this.type         = "Sensor";
     this.gatewayIp    = "";
     this.deviceIp     = "";
     this.gatewayPort  = "";
     this.serviceType  = "sim";
     sensorProxy = null;
   };

   /**
    * devicePort is stored as the gateway port and type as interfaceType, while the type field
    * stays "Sensor"; sensorProxy and service keep their default null.
    */
   public Sensor(int id, String gatewayS, String devicePort, String ipAddress, String type, String serviceType)
   {
		 this.sensorID     = id;
		 this.type         = "Sensor";
     this.gatewayIp    = gatewayS;
     this.deviceIp     = ipAddress;
     this.gatewayPort  = devicePort;
     this.interfaceType= type;
     this.serviceType  = serviceType;
   };

   /**
    * Get the sensor identifier, the id prefixed with "S".
    *
    * @return String, "S" followed by the id
   **/
   public String getSensorID()
   {
      return "S" + this.sensorID;
   }

   public String getName()
   {
      return name;
   }

   public String getType()
   {
      return type;
   }

	 public String getGatewayIP()
	 {
		 return this.gatewayIp;
	 }

	 public String getDeviceIP()
	 {
		 return this.deviceIp;
	 }

	 public String getDevicePort()
	 {
		 return this.gatewayPort;
	 }

	 public String getServiceType()
	 {
		 return this.serviceType;
	 }

	 /**
	  * Like the other setters below, this stores only its first argument.
	  */
	 public void setGatewayIP(String number, String gateway)
	 {
		 this.gatewayIp = number;
	 }

   public void setDevicePort(String number, String gPort)
   {
	 	 this.gatewayPort = number;
	 }

   public void setDeviceIP(String number, String dAddr)
   {
	   this.deviceIp = number;
   }

   public void setServiceType(String number, String sType)
	 {
		 this.serviceType = number;
	 }

   /**
    * Registers a SimulatorSimImpl under SIMULATOR_IP, so the port server answers simulator calls
    * at that address.
    */
   public static void createSensorInterface( RPCServer aPortServer)
   {
     Object aService  = null;

     aService =  new  SimulatorSimImpl(SIMULATOR_PROXY_IP, SIMULATOR_PORT, SIMULATOR_IP);
     if (aService != null)
     {
        aPortServer.addWebService(SIMULATOR_IP, aService);
        System.out.println("Created WS for simulator on: "+SIMULATOR_IP);
     }
   }

   /**
    * If createService returns null, nothing is registered and service keeps its old value.
    */
   public void createLocalSensor( RPCServer aPortServer)
   {
     Object aService  = null;

     aService =  createService(SIMULATOR_PROXY_IP, SIMULATOR_PORT, SIMULATOR_IP);
     if (aService != null)
     {
       // For "uvm" the server gets only the device IP, the single-argument call
       // addRealEltavanRPCServer also uses, while the built service is still stored in service;
       // any other type registers the service object under the device IP.
       if (getServiceType().equals("uvm"))
       {
         aPortServer.addWebService( this.getDeviceIP());
       }
       else
       {
         aPortServer.addWebService( this.getDeviceIP(), aService);
       }
       service = aService;
       System.out.println("Created WS for: "+this.getDeviceIP());
     }
   }

   /**
    * Create a manager side proxy
    */
   public void createSensorProxy(String ip)
   {
      sensorProxy = new IGenericSensorProxy(ip);
   }

   public void createSensorUvmProxy(String ip)
   {
      sensorProxy = new IGasSensorUvmProxy(ip);
   }

   /**
    * Create a hub side service
    */
 	public Object createService(String simulatorProxy, String simulatorPort, String simulatorIp)
	{
     if (serviceType.equals("uvm"))
     {
	      System.out.println("Created local UVM Gas Sensor: " + this.sensorID);
        return new GenericSensorSimImpl( this.sensorID, simulatorProxy, simulatorPort, simulatorIp);
     }
     else if (this.type.equalsIgnoreCase("Gas"))
     {
	      System.out.println("Created local Gas Sensor: " + this.sensorID);
        return new GenericSensorSimImpl( this.sensorID, simulatorProxy, simulatorPort, simulatorIp);
     }
     else
     {
	      System.out.println("Unknown sensor:"+this.type+" "+this.sensorID);
     }

    return null;
	}
}
