package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stands in for javax.comm.CommPortIdentifier of the Java Communications API: the machine's COM
 * ports. Here COM1 to COM4 are in-memory serial lines with two ends. The program opens the port
 * end (open, then the SerialPort's streams and events); the device at the other end of the cable,
 * a uVM board stand-in (uvmboard.UvmBoardSerial), plugs into getLineInputStream and
 * getLineOutputStream.
 */
public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private static Vector myPorts = new Vector();
	static {
		for (int i = 1; i <= 4; i++) {
			CommPortIdentifier port = new CommPortIdentifier("COM" + i);
			myPorts.addElement(port);
			// a uVM board at the other end of each line
			new uvmboard.UvmBoardSerial(port.getLineInputStream(), port.getLineOutputStream()).start();
		}
	}

	private String myName;
	private String myOwner;
	// the two wires of the line, named by where their bytes go
	Pipe myToDevice = new Pipe();
	Pipe myToPort = new Pipe();

	private CommPortIdentifier(String name) {
		myName = name;
	}

	public static Enumeration getPortIdentifiers() {
		return myPorts.elements();
	}

	public String getName() {
		return myName;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Waits up to timeout ms for the current owner to close the port.
	 */
	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		long end = System.currentTimeMillis() + timeout;
		while (myOwner != null) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new PortInUseException(myOwner);
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				throw new PortInUseException(myOwner);
			}
		}
		myOwner = appName;
		return new SerialPort(this);
	}

	synchronized void release() {
		myOwner = null;
		notifyAll();
	}

	/**
	 * The device's end of the line: the bytes the program writes to the port.
	 */
	public InputStream getLineInputStream() {
		return myToDevice;
	}

	/**
	 * The device's end of the line: bytes written here reach the port's input stream.
	 */
	public OutputStream getLineOutputStream() {
		return myToPort.getOutputStream();
	}
}
