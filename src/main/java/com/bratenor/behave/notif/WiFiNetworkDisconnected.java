package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * Disconnect event that also carries the removed BSSID as a String.
 */
public class WiFiNetworkDisconnected extends BaseNetworkDisconnected {
	
	/**
	 * WiFi removed BSSID
	 * 
	 */
	private String bssid = "";

	/**
	 * Removed BSSID info construction
	 * @param timeStamp
	 * 			Connection disconnected time stamp
	 */
	public WiFiNetworkDisconnected(long timeStamp) {
		
		// With no BSSID given, the field holds "" instead of null.
		this(timeStamp, "");
	}
	
	/**
	 * 
	 * @param timeStamp
	 *            Connection disconnected time stamp
	 * @param bssid
	 * 			  Removed BSSID
	 */
	public WiFiNetworkDisconnected(long timeStamp, String bssid) {
		
		super(TCode.EWiFiNetworkDisconnected, timeStamp);
		
		// Stored as passed; a null argument is kept as null.
		this.bssid = bssid;
	}
	
	/**
	 * Gets BSSID of removed Wi-Fi network
	 * 
	 * @return BSSID
	 */
	public String getBssid() {
		
		return bssid;
	}
}
