/*
 * Sensor contract that reads a value by key, with int state accessors beside it.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface ISensorUvm extends WSDL
{
   public int getSensorValue(int key);
   /**
    * Non WS methods
    *
   **/
   public int getState();
   public void setState(int newState);
}
