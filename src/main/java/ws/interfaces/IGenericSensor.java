/*
 * Sensor contract to read a value by id, write one sub-sensor measure as strings, and get a name.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface IGenericSensor extends WSDL
{
   public int getSensorValue(int sensorId);
   public int setSensorValue(int sensorId, String subSensor, String measure, String value);
   public String getName(String aName);
}
