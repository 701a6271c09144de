/*
 * Stand-in for the uVM board's web server: the device (10.1.1.10 in SensorReader and
 * GasSensorProject) that a gateway added with RPCServer.addWebService(deviceIp) forwards to.
 * This is its loopback HTTP end, started by main on 127.0.0.1 (port 8010 or the first
 * argument); a gateway reaches it through -Deltavan.device.10.1.1.10=127.0.0.1:8010.
 * It answers "/getMotionValue?id", "/getSensorValue?id", "/getInteger?a&b" and a status
 * page at "/", with sensor readings (0..1023, as from the board's ADC) that change over time.
 */
package uvmboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UvmBoard implements HttpHandler
{
   static final long START = System.currentTimeMillis();
   static int myRequests;

   /**
    * A channel's reading: a triangle wave over 0..1023 of the given period, each channel in
    * another phase.
    */
   static int reading(int channel, int periodMs)
   {
      long t = (System.currentTimeMillis() - START + channel * periodMs / 8) % periodMs;
      return (int)(2046 * Math.min(t, periodMs - t) / periodMs);
   }

   /**
    * The answer to one request "/operation?param&param"; throws IllegalArgumentException
    * for an unknown operation or a bad parameter.
    */
   public static synchronized String answer(String request)
   {
      int q = request.indexOf('?');
      String operation = (q < 0) ? request : request.substring(0, q);
      String[] params = (q < 0) ? new String[0] : request.substring(q + 1).split("&");

      myRequests++;
      if (operation.equals("/"))
      {
         StringBuffer page = new StringBuffer("<html><body><h3>uVM board</h3>up ")
            .append((System.currentTimeMillis() - START) / 1000).append(" s, ").append(myRequests).append(" requests<br>");
         for (int i = 0; i < 8; i++)
         {
            page.append("sensor ").append(i).append(": motion ").append(reading(i, 10000)).append(", gas ").append(reading(i, 30000)).append("<br>");
         }
         return page.append("</body></html>").toString();
      }
      if (operation.equals("/getMotionValue") && params.length == 1)
      {
         return String.valueOf(reading(Integer.parseInt(params[0]), 10000));
      }
      if (operation.equals("/getSensorValue") && params.length == 1)
      {
         return String.valueOf(reading(Integer.parseInt(params[0]), 30000));
      }
      if (operation.equals("/getInteger") && params.length == 2)
      {
         return String.valueOf(Integer.parseInt(params[0]) + Integer.parseInt(params[1]));
      }
      throw new IllegalArgumentException("Unknown operation: " + request);
   }

   public void handle(HttpExchange exchange) throws IOException
   {
      int status = 200;
      String text;

      try
      {
         text = answer(exchange.getRequestURI().toString());
      }
      catch (IllegalArgumentException e)
      {
         status = 404;
         text = e.getMessage();
      }
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
   }

   public static void main(String[] args) throws IOException
   {
      int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8010;
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

      server.createContext("/", new UvmBoard());
      server.start();
      System.out.println("uVM board stand-in serving on 127.0.0.1:" + port);
   }
}
