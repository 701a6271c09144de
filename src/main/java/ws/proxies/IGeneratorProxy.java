package ws.proxies;

import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import ws.interfaces.IGenerator;

/**
 * This class acts as the manager side proxy of the IGenerator interface.
 */
public class IGeneratorProxy extends HttpGetClientProtocol implements IGenerator
{
   String myIPAddress;      // The IP address including colon port number
                            // e.g "127.0.01", "127.0.0.1:80", "127.0.0.1:8080"

   public IGeneratorProxy(String ipAddress)
   {
      myIPAddress = ipAddress;
   }

   public String getSensorValue(String info)
   {
      // The operation name carries a leading "//", the same form every proxy in this package uses.
      return invokeString(myIPAddress, "//getSensorValue", new Object[] {info});

   } //  end of getSensorValue() IWS Method.
	public void stop(String info)
   {

      // stop has no result, so invokeVoid is used rather than a typed invoke.
      invokeVoid(myIPAddress, "//stop", new Object[] {info});

   } //  end of stop() IWS Method.
    
}
