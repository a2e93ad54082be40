package com.bratenor.sdk.client;

/**
 * Base type for client errors, carrying at most a message. Unchecked: the client throws them from
 * init and its validity checks, which callers of every kind reach without declaring them.
 */
public class WeFiException extends RuntimeException {
	
	private static final long serialVersionUID = -1161771764015406134L;

	public WeFiException() {
		super();
	}

	public WeFiException(String msg)
	{
		super (msg);
	}

}
