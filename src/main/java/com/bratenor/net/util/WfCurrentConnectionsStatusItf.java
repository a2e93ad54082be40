/*
 * Reports whether Wi-Fi has an IP connection, whether cellular is connected, and which connection
 * is the main one.
 */
package com.bratenor.net.util;

import com.bratenor.types.hes.TConnType;

/**
 * The device's current connections.
 */
public interface WfCurrentConnectionsStatusItf
{
	boolean GetHasWiFiIpConnection();

	boolean GetIsCellConnected();

	TConnType GetMainConnection();
}
