package javax.comm;

/**
 * Stands in for javax.comm.UnsupportedCommOperationException of the Java Communications API: a
 * port setting the driver does not support.
 */
public class UnsupportedCommOperationException extends Exception {
}
