/*
 * Generator contract taking a string info to query a sensor value or stop.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

 public interface IGenerator extends WSDL
 {
    public String getSensorValue(String info);
   public void stop(String info);
 }
