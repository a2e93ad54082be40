package com.bratenor.sdk.client;

/**
 * Thrown when user action is not allowed since client has not been initialized yet.
 */
public class WeFiNotInitializedException extends WeFiException{
	/**
	 * Fixed so the serialized form stays compatible. Changing it breaks deserializing instances
	 * written with the old value.
	 */
	private static final long serialVersionUID = 9151152658276022426L;

	public WeFiNotInitializedException(){
		super();
	}

	public WeFiNotInitializedException(String info){
		super(info);
	}
}
