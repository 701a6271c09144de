/*
 * Simulator contract: resume with a background level, per-key queries for a sensor's count, name,
 * gateway IP and port, device IP, type and service type, and string lookups; ISimulatorProxy
 * forwards each call over HTTP GET by method name.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface ISimulator extends WSDL
{
   public int resumeSimulator(int backgroundLevel);
   public int getSensorCount(int key);
   public String getSensorName(int key);
   public String getSensorGatewayIp(int key);
   public String getSensorGatewayPort(int key);
   public String getSensorDeviceIp(int key);
   public String getSensorType(int key);
   public String getSensorServiceType(int key);
   public String getName(String aName);
   public String getStringIntParam(String aName, int id);
}
