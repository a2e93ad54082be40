package com.bratenor.sdk.client;

/**
 * Exception that is thrown when attempting to initialize an already initialized instance of the WeFi SDK
 *
 */
public class WeFiAlreadyInitializedException extends WeFiException{

	/** Serial ID */
	private static final long serialVersionUID = -5980427064754448291L;

	/**
	 * Signals a second initialization of the SDK. The fixed serial id keeps the serialized form
	 * stable.
	 */
	public WeFiAlreadyInitializedException() {
		super();
	}
	public WeFiAlreadyInitializedException(String msg) {
		super(msg);
	}
}
