/*
 * Checked base exception for this error package that carries only a message.
 */
package com.eltavan.icd.errors;

public  class ICDException extends Exception {

	public ICDException(String message) {
		super(message);
	}
}
