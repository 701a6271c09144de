/*
 * Describes one sensor service and turns it into the objects that reach it. The constructor maps
 * the interface name to a code and at once builds the manager-side proxy, addressed through the
 * gateway. createService later builds a simulated hub-side implementation from the same code, for
 * GasSensorProject to register under getIpAddress. Simulator polls through getProxy, and SensorMap
 * uses key and matchGateway to store and select descriptions.
 */
package ws.test;

import ws.impls.GasSensorUvmImpl;
import ws.impls.GenericSensorSimImpl;
import ws.impls.MotionSensorSimImpl;
import ws.proxies.IGasSensorUvmProxy;
import ws.proxies.IGenericSensorProxy;
import ws.proxies.IMotionDetectorProxy;

/**
 * This class encapsulates the information
 * required to handle a single sensor service.
**/

public class SensorServiceDescription
{
  /**
   * An unknown interface code makes both createProxy and createService return null.
   */
  private static final int INTERFACE_UNKNOWN        = 0;
  private static final int INTERFACE_GAS_SENSOR    = 1;
  private static final int INTERFACE_MOTION_SENSOR = 2;
  private static final int INTERFACE_UVM_SENSOR    = 3;

  int     myId;
  String  myGatewayIp;
  String  myGatewayPort;
  String  myDeviceIp;
  int     myServiceInterface;
  String  myServiceType;
  Object  myProxy;
  Object  myService;

  /**
   * myServiceInterface must be assigned before createProxy runs, because the proxy type is chosen
   * from it.
   */
  public SensorServiceDescription(int id, String gatewayIp, String gatewayPort, String deviceIp,
                                  String serviceInterface, String serviceType)
  {
    myId = id;
    myGatewayIp = gatewayIp;
    myGatewayPort = gatewayPort;
    myDeviceIp  = deviceIp;
    myServiceInterface = getInterfaceType(serviceInterface);
    myServiceType =  serviceType;
    myProxy =  createProxy();
  }

  public String getIpAddress()
  {
    return myDeviceIp;
  }

  // Builds "gatewayIp:gatewayPort/http://deviceIp" for the gateway-forwarding proxy.
  private String createProxyFormatedDeviceIpAddress()
  {
    return new StringBuffer(String.valueOf(myGatewayIp)).append(":").append(myGatewayPort).append("/http://").append(myDeviceIp).toString();
  }

  /**
   * Matching is exact and case-sensitive, so "igassensor" maps to INTERFACE_UNKNOWN; the name must
   * be non-null, since equals is called on it.
   */
  private int getInterfaceType(String interfacName)
  {
    if ( interfacName.equals("IGasSensor"))
    {
      return INTERFACE_GAS_SENSOR;
    }
    else if ( interfacName.equals("IMotionSensor"))
    {
      return INTERFACE_MOTION_SENSOR;
    }
    else if ( interfacName.equals("IUvmSensor"))
    {
      return INTERFACE_UVM_SENSOR;
    }

    return INTERFACE_UNKNOWN;
  }

  /**
   * Both values must match, so a sensor on the right gateway IP but another port is not selected;
   * a null argument throws NullPointerException.
   */
  public boolean matchGateway(String gatewayIp, String gatewayPort)
  {
    if (gatewayIp.equals(myGatewayIp) && gatewayPort.equals(myGatewayPort))
    {
      return true;
    }

    return false;
  }

  /**
   * The key is built from gateway IP, gateway port and device IP by SensorMap.getKey.
   */
  public String key()
  {
    return SensorMap.getKey(myGatewayIp, myGatewayPort, myDeviceIp);
  }

  public int getId()
  {
    return myId;
  }

  public Object getProxy()
  {
    return myProxy;
  }

  /**
   * All three proxy kinds are addressed through the gateway-formatted address, so calls reach the
   * device through its gateway.
   */
  private Object createProxy()
  {
    switch (myServiceInterface)
    {
      case INTERFACE_GAS_SENSOR:
      {
        // Create a manager side proxy
        return new IGenericSensorProxy(createProxyFormatedDeviceIpAddress());
      }

      case INTERFACE_MOTION_SENSOR:
      {
        return new IMotionDetectorProxy(createProxyFormatedDeviceIpAddress());
      }

      case INTERFACE_UVM_SENSOR:
      {
        return new IGasSensorUvmProxy(createProxyFormatedDeviceIpAddress());
      }

      default:
      {
      }
    }

    return null;
  }

  /**
   * Each call builds a new implementation, using the sensor id and the simulator address passed
   * in. The choice depends only on the interface code, not on myServiceType.
   */
  public Object createService(String simulatorProxy, String simulatorPort, String simulatorIp)
  {
    switch (myServiceInterface)
    {
      case INTERFACE_GAS_SENSOR:
      {
        // Create a gas sensor simulator
        return new GenericSensorSimImpl( myId, simulatorProxy, simulatorPort, simulatorIp);
      }

      case INTERFACE_MOTION_SENSOR:
      {
        return new MotionSensorSimImpl( myId, simulatorProxy, simulatorPort, simulatorIp);
      }

      case INTERFACE_UVM_SENSOR:
      {
        return new GasSensorUvmImpl( myId, simulatorProxy, simulatorPort, simulatorIp);
      }

      default:
      {
      }
    }

    return null;
  }
}
