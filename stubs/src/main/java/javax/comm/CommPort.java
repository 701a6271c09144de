package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for javax.comm.CommPort of the Java Communications API: a port opened through its
 * CommPortIdentifier.
 */
public abstract class CommPort {

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract void close();
}
