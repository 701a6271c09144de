/*
 * Checked exception for operations that need a device connection; offers a default message.
 */
package com.eltavan.icd.errors;

public class DeviceNotConnected extends ICDException {

	public DeviceNotConnected() {
		super("A connection  must be availble ");		
	}

	public DeviceNotConnected(String reason) {
		super(reason);		
	}

}
