package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.IMotionDetector;

public class IMotionDetectorProxy extends HttpGetClientProtocol implements IMotionDetector
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public IMotionDetectorProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   /**
    * The Simulator poll loop calls this with sensor id 0 on every pass.
    */
   public int getMotionValue(int sensorId)
   {
      Object params[] = new Object[] {new Integer(sensorId)};

      return invokeInt(myIPAddress, "//getMotionValue", params);
   } //  end of getMotionValue() IWS Method.
}
