package javax.comm;

import java.util.EventListener;

/**
 * Stands in for javax.comm.SerialPortEventListener of the Java Communications API: told of the
 * events of the serial port it was added to.
 */
public interface SerialPortEventListener extends EventListener {

	public void serialEvent(SerialPortEvent e);
}
