package ws.test;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The sensor table: every sensor description in the order added.
 */
public class SensorMap
{
  Vector mySensors = new Vector();

  public void addSensor(SensorServiceDescription sensor)
  {
    mySensors.addElement(sensor);
  }

  public Vector getSensors()
  {
    return mySensors;
  }

  /**
   * The sensors served by the gateway at that address and port.
   */
  public Vector getGatewaySensors(String gatewayIp, String gatewayPort)
  {
    Vector sensors = new Vector();
    Enumeration e = mySensors.elements();

    while (e.hasMoreElements())
    {
      SensorServiceDescription sensor = (SensorServiceDescription)e.nextElement();
      if (sensor.matchGateway(gatewayIp, gatewayPort))
      {
        sensors.addElement(sensor);
      }
    }
    return sensors;
  }

  // The same form as a proxy address: "gatewayIp:gatewayPort/http://deviceIp".
  public static String getKey(String gatewayIp, String gatewayPort, String deviceIp)
  {
    return new StringBuffer(String.valueOf(gatewayIp)).append(":").append(gatewayPort).append("/http://").append(deviceIp).toString();
  }
}
