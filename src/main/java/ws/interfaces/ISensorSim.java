/*
 * Simulated sensor contract: read a value by int key and get a name.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface ISensorSim extends WSDL
{
   public int getSensorValue(int key);
   public String getName(String aName);
}
