package com.bratenor.sdk.client;

/**
 * Thrown when user tries to init but WeFi Service was not found on device
 */ 
public class WeFiServiceNotInstalledException extends WeFiException{

	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	private static final long serialVersionUID = -3848537582058558388L;
	
	public WeFiServiceNotInstalledException(){
		// The no-argument form always carries this default message.
		super("ZennoVia Service not installed");
	}
	
	public WeFiServiceNotInstalledException(String info){
		super(info);
	}
}
