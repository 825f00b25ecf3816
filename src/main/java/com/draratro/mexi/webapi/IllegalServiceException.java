/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.draratro.mexi.webapi;

public class IllegalServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalServiceException(String m) {
		super(m);
	}

}
