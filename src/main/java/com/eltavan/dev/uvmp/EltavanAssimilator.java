package com.eltavan.dev.uvmp;

/**
 * Certificate and session service. The caller passes each packet read from the device to
 * sessionTransaction and writes the returned bytes to the device, stopping when null is returned.
 */
public interface EltavanAssimilator {

	/**
	 * Returns a description of the supplied certificate
	 * @param certificate
	 * @return String description of the certificate or message outlining the error
	 */
	public String inspectCertificate(byte[] certificate);
	
	/**
	 * Request to begin a new session with the supplied certificate.
	 * 
	 * @param certificate
	 * @return A session Id is returned, or a negative number is returned if there is a problem with the certificate.
	 */
	public int beginSession(byte[] certificate);

	/**
	 * Passes a packet read from the device to the session and returns the data to be written out next.
	 * 
	 * @param sessionId
	 * @param data	the packet that has been read
	 * @return data to be written out, null to indicate an error has occurred
	 */
	public byte[] sessionTransaction(int sessionId,byte[] data);
	
	/**
	 * 
	 * @param sessionId
	 * @return a message explaining the current state of the session, or an error
	 */
	public String getMessage(int sessionId);
	
	/**
	 * 
	 * @param str
	 * @return the string that was passed in
	 */
	public String echoString(String str);
	
	/**
	 * Testing method
	 * @param b
	 * @return  the byte array that was passed in
	 */
	public byte[] echoBytes(byte[] b);

}
