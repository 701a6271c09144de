package com.eltavan.web.services.protocols;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the manager side proxies. One call is one HTTP GET to the gateway:
 * "http://" + "gatewayIp:gatewayPort/http://deviceIp" + "//operation" + "?param&param",
 * each parameter URL encoded. The gateway answers the result as text; any other
 * status than 200 makes the call throw.
 */
public class HttpGetClientProtocol
{
   public int invokeInt(String address, String operation, Object[] params)
   {
      return Integer.parseInt(invokeString(address, operation, params).trim());
   }

   public void invokeVoid(String address, String operation, Object[] params)
   {
      invokeString(address, operation, params);
   }

   public String invokeString(String address, String operation, Object[] params)
   {
      StringBuffer url = new StringBuffer("http://").append(address).append(operation);

      for (int i = 0; i < params.length; i++)
      {
         url.append(i == 0 ? "?" : "&").append(URLEncoder.encode(String.valueOf(params[i]), StandardCharsets.UTF_8));
      }
      return get(url.toString());
   }

   /**
    * Sends one GET and returns the answer's text, or throws with the status and text of an error.
    */
   public static String get(String url)
   {
      try
      {
         HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
         int status = connection.getResponseCode();
         InputStream in = (status == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream();
         ByteArrayOutputStream text = new ByteArrayOutputStream();

         if (in != null)
         {
            in.transferTo(text);
            in.close();
         }
         if (status != HttpURLConnection.HTTP_OK)
         {
            throw new RuntimeException("HTTP " + status + " " + text.toString(StandardCharsets.UTF_8) + " (" + url + ")");
         }
         return text.toString(StandardCharsets.UTF_8);
      }
      catch (IOException e)
      {
         throw new RuntimeException(e.toString() + " (" + url + ")", e);
      }
   }
}
