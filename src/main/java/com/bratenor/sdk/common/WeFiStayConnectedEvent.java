package com.bratenor.sdk.common;

/**
 * Represents the source application that attempts to change the Wi-Fi connection
 * 
 */
public enum WeFiStayConnectedEvent {
	/**
	 * An application is trying to establish Wi-Fi (User started the connection)
	 */
	SCE_START,

	/**
	 *  An application is trying to tear down Wi-Fi (User / OS can request to tear down Wi-Fi)
	 *  
	 */
	SCE_END
}
