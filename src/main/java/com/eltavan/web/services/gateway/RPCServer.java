package com.eltavan.web.services.gateway;

import com.eltavan.dev.uvmp.uvmp;
import com.eltavan.web.services.protocols.HttpGetClientProtocol;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.Executors;

/**
 * The gateway: serves HTTP GET on 127.0.0.1 at its port. A request
 * "/http://deviceIp//operation?param&param" (the form HttpGetClientProtocol sends) calls that
 * operation of the service added for the device address, or is forwarded to the uVM device
 * when the address was added without a service: over the serial link when the server was given
 * a COM port, else over HTTP to the host:port that the system property
 * "eltavan.device.<deviceIp>" names on this machine.
 */
public class RPCServer implements HttpHandler
{
   public static final String DEVICE_PROPERTY = "eltavan.device.";

   private static final Object UVM_DEVICE = new Object(); // service of a forwarded address

   String    myHttpPort;
   int       myCommPort;      // 0 when there is no serial link
   int       myBaud;
   Hashtable myServices = new Hashtable();
   HttpServer myServer;
   uvmp       myLink;          // the serial link, once opened

   public RPCServer(String httpPort)
   {
      this(httpPort, 0, 0);
   }

   public RPCServer(String httpPort, int commPort, int baud)
   {
      myHttpPort = httpPort;
      myCommPort = commPort;
      myBaud     = baud;
   }

   public void addWebService(String deviceIp, Object service)
   {
      myServices.put(deviceIp, service);
   }

   public void addWebService(String deviceIp)
   {
      myServices.put(deviceIp, UVM_DEVICE);
   }

   /**
    * Starts serving on a thread of its own and returns; a second call does nothing.
    */
   public synchronized void start()
   {
      if (myServer != null)
      {
         return;
      }
      try
      {
         myServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(myHttpPort)), 0);
      }
      catch (IOException e)
      {
         throw new RuntimeException("Gateway port " + myHttpPort + ": " + e, e);
      }
      myServer.createContext("/", this);
      myServer.setExecutor(Executors.newCachedThreadPool());
      myServer.start();
   }

   public void run()
   {
      start();
   }

   /**
    * Ends serving and frees the port.
    */
   public synchronized void stop()
   {
      if (myServer != null)
      {
         myServer.stop(0);
         myServer = null;
      }
   }

   /**
    * Forwards over this open session instead of opening one.
    */
   public synchronized void setLink(uvmp link)
   {
      myLink = link;
   }

   public void handle(HttpExchange exchange) throws IOException
   {
      int    status = 200;
      String answer;
      String path   = exchange.getRequestURI().getPath();
      String query  = exchange.getRequestURI().getRawQuery();
      int    split  = path.indexOf("//", 8);

      if (!path.startsWith("/http://") || split < 0 || !myServices.containsKey(path.substring(8, split)))
      {
         status = 404;
         answer = "Unknown device address: " + path;
      }
      else
      {
         String deviceIp  = path.substring(8, split);
         String operation = path.substring(split + 2);
         Object service   = myServices.get(deviceIp);
         String request   = "/" + operation + (query == null ? "" : "?" + query);

         try
         {
            if (service != UVM_DEVICE)
            {
               answer = invoke(service, operation, query);
            }
            else if (myCommPort != 0)
            {
               answer = forwardSerial(deviceIp, request);
            }
            else
            {
               answer = forwardHttp(deviceIp, request);
            }
         }
         catch (NoSuchMethodException e)
         {
            status = 404;
            answer = "Unknown operation: " + operation;
         }
         catch (NumberFormatException e)
         {
            status = 400;
            answer = "Bad parameter: " + e.getMessage();
         }
         catch (InvocationTargetException e)
         {
            status = 500;
            answer = String.valueOf(e.getCause());
         }
         catch (Exception e)
         {
            status = 502;
            answer = String.valueOf(e.getMessage());
         }
      }

      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
   }

   /**
    * Calls the service's public method of that name and parameter count; int and String
    * parameters and results, a void method answers empty.
    */
   private String invoke(Object service, String operation, String query) throws Exception
   {
      String[] params = (query == null) ? new String[0] : query.split("&", -1);
      Method[] methods = service.getClass().getMethods();

      for (int i = 0; i < methods.length; i++)
      {
         Class[] types = methods[i].getParameterTypes();

         if (methods[i].getName().equals(operation) && types.length == params.length)
         {
            Object[] args = new Object[params.length];

            for (int p = 0; p < params.length; p++)
            {
               String value = URLDecoder.decode(params[p], StandardCharsets.UTF_8);
               args[p] = (types[p] == int.class) ? (Object)Integer.valueOf(value) : value;
            }
            Object result = methods[i].invoke(service, args);
            return (result == null) ? "" : result.toString();
         }
      }
      throw new NoSuchMethodException(operation);
   }

   /**
    * Sends the request to the device's web server at the address its setting names.
    */
   private String forwardHttp(String deviceIp, String request) throws IOException
   {
      String address = System.getProperty(DEVICE_PROPERTY + deviceIp);

      if (address == null)
      {
         throw new IOException("No address for device " + deviceIp + " (set -D" + DEVICE_PROPERTY + deviceIp + "=127.0.0.1:port)");
      }
      return HttpGetClientProtocol.get("http://" + address + request);
   }

   /**
    * Sends the request to the device over the serial link myCommPort at myBaud, the link a uvmp
    * session opens on the first request and keeps, or the one it was handed.
    */
   private synchronized String forwardSerial(String deviceIp, String request) throws IOException
   {
      if (myLink == null)
      {
         uvmp link = new uvmp(new String[] {"/c" + myCommPort, "/b" + myBaud, "/i" + deviceIp});

         if (!link.createSerialPort(System.out, null))
         {
            throw new IOException("No serial link to COM" + myCommPort + " for device " + deviceIp);
         }
         myLink = link;
      }
      return myLink.httpGet(request);
   }
}
