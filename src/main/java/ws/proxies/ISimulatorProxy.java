package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.ISimulator;

/**
 * Manager side proxy of ISimulator. Each method sends one request to myIPAddress, naming the
 * operation with a leading "//".
 */
public class ISimulatorProxy extends HttpGetClientProtocol implements ISimulator
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public ISimulatorProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   /**
    * Operations with int results use invokeInt, and the String getters below use invokeString. The
    * helper must match the declared return type.
    */
   public int resumeSimulator(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeInt(myIPAddress, "//resumeSimulator", params);
   } //  end of resumeSimulator() IWS Method.

   public int getSensorCount(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeInt(myIPAddress, "//getSensorCount", params);
   } //  end of getSensorCount() IWS Method.

   public String getSensorName(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorName", params);
   } //  end of getSensorName() IWS Method.

   public String getSensorGatewayIp(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorGatewayIp", params);
   } //  end of getSensorGatewayIp() IWS Method.

   public String getSensorGatewayPort(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorGatewayPort", params);
   } //  end of getSensorGatewayPort() IWS Method.

   public String getSensorDeviceIp(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorDeviceIp", params);
   } //  end of getSensorDeviceIp() IWS Method.

   public String getSensorType(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorType", params);
   } //  end of getSensorType() IWS Method.

   public String getSensorServiceType(int param)
   {
      Object params[] = new Object[] {new Integer(param)};

      return invokeString(myIPAddress, "//getSensorServiceType", params);
   } //  end of getSensorServiceType() IWS Method.

   public String getName(String name)
   {
      Object params[] = new Object[] {name};

      return invokeString(myIPAddress, "//getName", params);
   } //  end of getName() IWS Method.

   public String getStringIntParam(String name, int param)
   {
      // Name goes first and the boxed int second, matching the interface signature; reordering
      // changes the request.
      Object params[] = new Object[] {name, new Integer(param)};

      return invokeString(myIPAddress, "//getStringIntParam", params);
   } //  end of getStringIntParam() IWS Method.
 }
