package com.bratenor.sdk.client;

/**
 * Checked base type for client errors, carrying at most a message.
 */
public class WeFiException extends Exception {
	
	private static final long serialVersionUID = -1161771764015406134L;

	public WeFiException() {
		super();
	}

	public WeFiException(String msg)
	{
		super (msg);
	}

}
