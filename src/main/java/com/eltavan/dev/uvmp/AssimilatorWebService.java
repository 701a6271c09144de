package com.eltavan.dev.uvmp;

/**
 * The Assimilator service within this process, the provider BorgProgrammer takes when not remote.
 * It holds no certificates, so it describes none as valid and grants no session.
 */
public class AssimilatorWebService implements EltavanAssimilator {

	public String inspectCertificate(byte[] certificate) {
		return "Certificate not valid: no certificate service in this process";
	}

	public int beginSession(byte[] certificate) {
		return -1;
	}

	public byte[] sessionTransaction(int sessionId,byte[] data) {
		return null;
	}

	public String getMessage(int sessionId) {
		return "Session "+sessionId+" does not exist";
	}

	public String echoString(String str) {
		return str;
	}

	public byte[] echoBytes(byte[] b) {
		return b;
	}

}
