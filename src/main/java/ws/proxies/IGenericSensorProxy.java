package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.IGenericSensor;

public class IGenericSensorProxy extends HttpGetClientProtocol implements IGenericSensor
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public IGenericSensorProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   public int getSensorValue(int sensorId)
   {
      // The int is boxed because the invoke helpers take an Object array.
      Object params[] = new Object[] {new Integer(sensorId)};

      return invokeInt(myIPAddress, "//getSensorValue", params);
   } //  end of getSensorValue() IWS Method.

   public int setSensorValue(int sensorId, String subSensor, String measure, String value)
   {
      // Parameters must be in the declared order: id, subSensor, measure, value. Swapping the
      // strings changes the request.
      Object params[] = new Object[] {new Integer(sensorId), subSensor, measure, value};

      return invokeInt(myIPAddress, "//setSensorValue", params);
   } //  end of setSensorValue() IWS Method.

   public String getName(String name)
   {
      Object params[] = new Object[] {name};

      return invokeString(myIPAddress, "//getName", params);
   } //  end of getName() IWS Method.
}
