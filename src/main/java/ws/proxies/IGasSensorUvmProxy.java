package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.IGasSensorUvm;

/**
 * Manager side proxy of IGasSensorUvm.
 */
public class IGasSensorUvmProxy extends HttpGetClientProtocol implements IGasSensorUvm
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public IGasSensorUvmProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   public int getSensorValue(int sensorId)
   {
      Object params[] = new Object[] {new Integer(sensorId)};

      return invokeInt(myIPAddress, "//getSensorValue", params);
   } //  end of getSensorValue() IWS Method.

   public void setSensorLevel(int sensorId, int value)
   {
      Object params[] = new Object[] {new Integer(sensorId), new Integer(value)};

      invokeVoid(myIPAddress, "//setSensorLevel", params);
   } //  end of setSensorLevel() IWS Method.

   public int getState()
   {
      return invokeInt(myIPAddress, "//getState", new Object[] {});
   } //  end of getState() IWS Method.

   public void setState(int newState)
   {
      Object params[] = new Object[] {new Integer(newState)};

      invokeVoid(myIPAddress, "//setState", params);
   } //  end of setState() IWS Method.
}
