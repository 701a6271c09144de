/*
 * Single-method contract that reads a motion value for a sensor id.
 */
package ws.interfaces;

import com.eltavan.web.WSDL;

public interface IMotionDetector extends WSDL
{
   public int getMotionValue(int sensorId);
}
