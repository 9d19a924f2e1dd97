/*
 * Checked exception with no message or cause, separate from the Error type OutOfMemoryError.
 */
package com.jalravan.localmusic.contentprovider;

public class OutOfMemoryException extends Exception {

	private static final long serialVersionUID = 2605013524030320439L;
	
	public OutOfMemoryException(){		
		super();

	}

}
