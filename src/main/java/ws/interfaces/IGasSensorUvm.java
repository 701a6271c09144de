/*
 * Gas sensor contract: read a value or set a level by sensor id, plus int state accessors.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface IGasSensorUvm extends WSDL
{
   public int getSensorValue(int sensorId);

   public void setSensorLevel(int sensorId, int value);
   
   /**
    * Non WS methods
    *
   **/
   public int getState();
   public void setState(int newState);}
