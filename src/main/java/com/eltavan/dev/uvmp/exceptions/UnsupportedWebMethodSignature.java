package com.eltavan.dev.uvmp.exceptions;

/**
 * Thrown when a web method has a parameter type the device's web services can't take.
 */
public class UnsupportedWebMethodSignature extends Exception {

	public UnsupportedWebMethodSignature(String reason) {
		super(reason);
	}
}
