/*
 * Read-only view of a Wi-Fi connection, giving its MAC address and connected state.
 */
package com.bratenor.util.infra.wifi;

public interface WiFiData
{
	String getMacAddress();
	boolean isConnected();
}
