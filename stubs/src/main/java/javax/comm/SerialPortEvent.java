package javax.comm;

import java.util.EventObject;

/**
 * Stands in for javax.comm.SerialPortEvent of the Java Communications API: what happened on a
 * serial port.
 */
public class SerialPortEvent extends EventObject {
	public static final int DATA_AVAILABLE = 1;

	private int myEventType;

	public SerialPortEvent(SerialPort port, int eventType) {
		super(port);
		myEventType = eventType;
	}

	public int getEventType() {
		return myEventType;
	}
}
