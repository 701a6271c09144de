package javax.comm;

/**
 * Stands in for javax.comm.PortInUseException of the Java Communications API: the port is
 * owned by another application, named in the message.
 */
public class PortInUseException extends Exception {

	public PortInUseException(String owner) {
		super(owner);
	}
}
