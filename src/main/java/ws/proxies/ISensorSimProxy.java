package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.ISensorSim;

public class ISensorSimProxy extends HttpGetClientProtocol implements ISensorSim
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public ISensorSimProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   public int getSensorValue(int sensorId)
   {
      Object params[] = new Object[] {new Integer(sensorId)};

      // Uses the same remote name as IGenericSensorProxy.getSensorValue; only the target address
      // separates them.
      return invokeInt(myIPAddress, "//getSensorValue", params);
   } //  end of getSensorValue() IWS Method.

   public String getName(String name)
   {
      Object params[] = new Object[] {name};

      return invokeString(myIPAddress, "//getName", params);
   } //  end of getName() IWS Method.
}
