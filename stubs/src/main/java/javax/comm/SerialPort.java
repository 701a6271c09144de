package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * Stands in for javax.comm.SerialPort of the Java Communications API: an open COM port on its
 * in-memory line. What the program writes goes to the device end of the line; what the device
 * writes is read from the input stream and, while notifyOnDataAvailable is set, told to the
 * listener as DATA_AVAILABLE on the port's event thread.
 */
public class SerialPort extends CommPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;

	private CommPortIdentifier myIdentifier;
	private SerialPortEventListener myListener;
	private boolean myNotifyOnData;
	private Thread myEventThread;

	SerialPort(CommPortIdentifier identifier) {
		myIdentifier = identifier;
	}

	/**
	 * An in-memory line has no speed or framing, so every setting is taken.
	 */
	public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
	}

	public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (myListener != null) {
			throw new TooManyListenersException();
		}
		myListener = listener;
		myEventThread = new Thread(myIdentifier.getName() + " events") {
			public void run() {
				Pipe in = myIdentifier.myToPort;
				try {
					long seen = in.readCount();
					while (true) {
						seen = in.waitForData(seen);
						SerialPortEventListener listener = myListener;
						if (myNotifyOnData && listener != null) {
							listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
						}
					}
				} catch (InterruptedException e) {
				}
			}
		};
		myEventThread.setDaemon(true);
		myEventThread.start();
	}

	public void notifyOnDataAvailable(boolean enable) {
		myNotifyOnData = enable;
	}

	public InputStream getInputStream() {
		return myIdentifier.myToPort;
	}

	public OutputStream getOutputStream() {
		return myIdentifier.myToDevice.getOutputStream();
	}

	public synchronized void close() {
		if (myEventThread != null) {
			myEventThread.interrupt();
		}
		myListener = null;
		myIdentifier.release();
	}
}
